// Stand-in for JPush's bundled Gson copy (not served by any registry): TypeAdapterFactory.
package com.google.gson.jpush;

public interface am {
    <T> al<T> a(k context, com.google.gson.jpush.b.a<T> type);
}
