// Stand-in for JPush's bundled Gson copy (not served by any registry): Excluder, served Gson's default rules.
package com.google.gson.jpush.a;

import com.google.gson.internal.Excluder;

import java.lang.reflect.Field;

public final class s {
    public boolean a(Class<?> clazz, boolean serialize) {
        return Excluder.DEFAULT.excludeClass(clazz, serialize);
    }

    public boolean a(Field field, boolean serialize) {
        return Excluder.DEFAULT.excludeField(field, serialize);
    }
}
