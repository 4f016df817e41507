// Stand-in for JPush's bundled Gson copy (not served by any registry): TypeAdapter; read throws no checked exception.
package com.google.gson.jpush;

import java.io.IOException;

public abstract class al<T> {
    public abstract T a(com.google.gson.jpush.c.a in);

    public abstract void a(com.google.gson.jpush.c.d out, T value) throws IOException;
}
