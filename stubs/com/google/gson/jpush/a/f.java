// Stand-in for JPush's bundled Gson copy (not served by any registry): ConstructorConstructor over served Gson's.
package com.google.gson.jpush.a;

import com.google.gson.InstanceCreator;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;

import java.lang.reflect.Type;
import java.util.Collections;

public final class f {
    private final ConstructorConstructor constructors =
            new ConstructorConstructor(Collections.<Type, InstanceCreator<?>>emptyMap());

    public <T> ObjectConstructor<T> a(com.google.gson.jpush.b.a<T> type) {
        return constructors.get(type.c());
    }
}
