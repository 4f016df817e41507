// Stand-in for JPush's bundled Gson copy (not served by any registry): a bound field's name, and the JsonAdapter lookup.
package com.google.gson.jpush.a.a;

import com.google.gson.jpush.al;
import com.google.gson.jpush.am;
import com.google.gson.jpush.k;

final class g {
    private final String name;

    g(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static al<?> a(com.google.gson.jpush.a.f constructors, k context, com.google.gson.jpush.b.a<?> type,
            com.google.gson.jpush.annotations.b annotation) {
        // Unlike Gson, which checks the annotation's class before building anything, this stub
        // constructs the instance first, so the constructor runs even when the check then throws.
        Object made = constructors.a(com.google.gson.jpush.b.a.a((Class) annotation.a())).construct();
        if (made instanceof al) {
            return (al<?>) made;
        }
        if (made instanceof am) {
            return ((am) made).a(context, type);
        }
        throw new IllegalArgumentException("@JsonAdapter value must be a TypeAdapter or TypeAdapterFactory: "
                + annotation.a().getName());
    }
}
