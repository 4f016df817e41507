// Stand-in for JPush's bundled Gson copy (not served by any registry): TypeToken wrapping served Gson's.
package com.google.gson.jpush.b;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public final class a<T> {
    private final TypeToken<T> token;

    public a(TypeToken<T> token) {
        this.token = token;
    }

    public static a<?> a(Type type) {
        return new a<>(TypeToken.get(type));
    }

    public static <T> a<T> a(Class<T> type) {
        return new a<>(TypeToken.get(type));
    }

    public Class<? super T> a() {
        return token.getRawType();
    }

    public Type b() {
        return token.getType();
    }

    public TypeToken<T> c() {
        return token;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof a && token.equals(((a<?>) o).token);
    }

    @Override
    public int hashCode() {
        return token.hashCode();
    }

    @Override
    public String toString() {
        return token.toString();
    }
}
