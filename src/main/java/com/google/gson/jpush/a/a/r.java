package com.google.gson.jpush.a.a;

import java.io.IOException;
import java.lang.reflect.Field;

final class r extends t {
    final q f;
    final com.google.gson.jpush.al<?> a;
    final com.google.gson.jpush.k b;
    final Field c;
    final com.google.gson.jpush.b.a d;
    final boolean e;

    r(q owner, String name, boolean serialize, boolean deserialize, com.google.gson.jpush.k context, Field field,
            com.google.gson.jpush.b.a fieldToken, boolean primitive) {
        super(name, serialize, deserialize);
        com.google.gson.jpush.al<?> adapter = null;
        this.f = owner;
        this.b = context;
        this.c = field;
        this.d = fieldToken;
        this.e = primitive;
        com.google.gson.jpush.annotations.b annotation = field.getAnnotation(com.google.gson.jpush.annotations.b.class);
        if (annotation != null) {
            adapter = g.a(owner.a_4, context, fieldToken, annotation);
        }
        if (adapter == null) {
            adapter = context.a(fieldToken);
        }
        this.a = adapter;
    }

    @Override
    final void a(com.google.gson.jpush.c.a reader, Object target) throws IllegalAccessException {
        Object value = this.a.a(reader);
        if (value != null || !this.e) {
            this.c.set(target, value);
        }
    }

    @Override
    final void a(com.google.gson.jpush.c.d writer, Object source) throws IOException, IllegalAccessException {
        new y(this.b, this.a, this.d.b()).a(writer, this.c.get(source));
    }

    @Override
    public final boolean a(Object instance) throws IllegalAccessException {
        return this.h && this.c.get(instance) != instance;
    }
}
