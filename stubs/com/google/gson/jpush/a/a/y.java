// Stand-in for JPush's bundled Gson copy (not served by any registry): writes a value with its runtime type's adapter.
package com.google.gson.jpush.a.a;

import com.google.gson.jpush.al;
import com.google.gson.jpush.k;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

final class y<T> extends al<T> {
    private final k context;
    private final al<T> delegate;
    private final Type type;

    y(k context, al<T> delegate, Type type) {
        this.context = context;
        this.delegate = delegate;
        this.type = type;
    }

    @Override
    public T a(com.google.gson.jpush.c.a in) {
        return delegate.a(in);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void a(com.google.gson.jpush.c.d out, T value) throws IOException {
        al<T> chosen = delegate;
        if (value != null && (type == Object.class || type instanceof TypeVariable || type instanceof Class)
                && value.getClass() != type) {
            al<T> runtime = (al<T>) context.a(com.google.gson.jpush.b.a.a(value.getClass()));
            if (!(runtime instanceof s) || delegate instanceof s) {
                chosen = runtime;
            }
        }
        chosen.a(out, value);
    }
}
