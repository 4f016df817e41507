// Stand-in for JPush's bundled Gson copy (not served by any registry): BoundField; g holds the JSON name.
package com.google.gson.jpush.a.a;

import java.io.IOException;

abstract class t {
    final g g;
    final boolean h;
    final boolean i;

    protected t(String name, boolean serialized, boolean deserialized) {
        this.g = new g(name);
        this.h = serialized;
        this.i = deserialized;
    }

    abstract boolean a(Object value) throws IOException, IllegalAccessException;

    abstract void a(com.google.gson.jpush.c.d writer, Object value) throws IOException, IllegalAccessException;

    abstract void a(com.google.gson.jpush.c.a reader, Object value) throws IOException, IllegalAccessException;
}
