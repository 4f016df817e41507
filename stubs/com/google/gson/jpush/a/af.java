// Stand-in for JPush's bundled Gson copy (not served by any registry): primitive check over served Gson's.
package com.google.gson.jpush.a;

import com.google.gson.internal.Primitives;

import java.lang.reflect.Type;

public final class af {
    public static boolean a(Type type) {
        return Primitives.isPrimitive(type);
    }
}
