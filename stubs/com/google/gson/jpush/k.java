// Stand-in for JPush's bundled Gson copy (not served by any registry): Gson; beans go through q, other types through served Gson.
package com.google.gson.jpush;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class k {
    private final List<am> factories;
    private final Map<com.google.gson.jpush.b.a<?>, al<?>> cache = new ConcurrentHashMap<>();
    private final ThreadLocal<Map<com.google.gson.jpush.b.a<?>, Pending<?>>> pending = new ThreadLocal<>();
    private final Gson served;

    public k() {
        j naming = new j() {
            @Override
            public String a(Field field) {
                return FieldNamingPolicy.IDENTITY.translateName(field);
            }
        };
        factories = Collections.<am>singletonList(new com.google.gson.jpush.a.a.q(
                new com.google.gson.jpush.a.f(), naming, new com.google.gson.jpush.a.s()));
        // Served Gson does everything but beans; a bean met inside a list, map or Object goes back to q.
        served = new GsonBuilder().registerTypeAdapterFactory(new TypeAdapterFactory() {
            @Override
            public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
                TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
                return delegate instanceof ReflectiveTypeAdapterFactory.Adapter ? new Back<>(type) : null;
            }
        }).create();
    }

    @SuppressWarnings("unchecked")
    public <T> al<T> a(com.google.gson.jpush.b.a<T> type) {
        al<T> cached = (al<T>) cache.get(type);
        if (cached != null) {
            return cached;
        }
        TypeAdapter<T> builtIn = served.getAdapter(type.c());
        if (!(builtIn instanceof Back)) {
            al<T> bridge = new Bridge<>(builtIn);
            cache.put(type, bridge);
            return bridge;
        }
        Map<com.google.gson.jpush.b.a<?>, Pending<?>> calls = pending.get();
        boolean outermost = calls == null;
        if (outermost) {
            calls = new HashMap<>();
            pending.set(calls);
        }
        Pending<T> ongoing = (Pending<T>) calls.get(type);
        if (ongoing != null) {
            return ongoing;
        }
        try {
            Pending<T> call = new Pending<>();
            calls.put(type, call);
            for (am factory : factories) {
                al<T> made = factory.a(this, type);
                if (made != null) {
                    call.delegate = made;
                    cache.put(type, made);
                    return made;
                }
            }
            throw new IllegalArgumentException("cannot handle " + type);
        } finally {
            calls.remove(type);
            if (outermost) {
                pending.remove();
            }
        }
    }

    @SuppressWarnings("unchecked")
    public String toJson(Object value) {
        if (value == null) {
            return "null";
        }
        StringWriter text = new StringWriter();
        try {
            com.google.gson.jpush.c.d out = new com.google.gson.jpush.c.d(text);
            out.setLenient(true);
            out.setSerializeNulls(false);
            ((al<Object>) a(com.google.gson.jpush.b.a.a(value.getClass()))).a(out, value);
            out.flush();
        } catch (IOException e) {
            throw new JsonIOException(e);
        }
        return text.toString();
    }

    public <T> T fromJson(String json, Class<T> type) {
        if (json == null) {
            return null;
        }
        com.google.gson.jpush.c.a in = new com.google.gson.jpush.c.a(new StringReader(json));
        in.setLenient(true);
        // This reads only the first value and ignores any text after it, unlike Gson's
        // fromJson(String, Class), which throws JsonSyntaxException when the document is not fully
        // consumed.
        return a(com.google.gson.jpush.b.a.a(type)).a(in);
    }

    /** A served Gson adapter seen as an al. */
    private static final class Bridge<T> extends al<T> {
        private final TypeAdapter<T> adapter;

        Bridge(TypeAdapter<T> adapter) {
            this.adapter = adapter;
        }

        @Override
        public T a(com.google.gson.jpush.c.a in) {
            try {
                return adapter.read(in);
            } catch (IOException e) {
                throw new JsonSyntaxException(e);
            }
        }

        @Override
        public void a(com.google.gson.jpush.c.d out, T value) throws IOException {
            adapter.write(out, value);
        }
    }

    /** Served Gson's place holder for a bean: it reads and writes through this k's q adapter. */
    private final class Back<T> extends TypeAdapter<T> {
        private final com.google.gson.jpush.b.a<T> type;

        Back(TypeToken<T> type) {
            this.type = new com.google.gson.jpush.b.a<>(type);
        }

        @Override
        public T read(JsonReader in) {
            return k.this.a(type).a((com.google.gson.jpush.c.a) in);
        }

        @Override
        public void write(JsonWriter out, T value) throws IOException {
            k.this.a(type).a((com.google.gson.jpush.c.d) out, value);
        }
    }

    /** Stands for an adapter still being built, so that a bean may hold fields of its own type. */
    private static final class Pending<T> extends al<T> {
        al<T> delegate;

        @Override
        public T a(com.google.gson.jpush.c.a in) {
            if (delegate == null) {
                throw new IllegalStateException();
            }
            return delegate.a(in);
        }

        @Override
        public void a(com.google.gson.jpush.c.d out, T value) throws IOException {
            if (delegate == null) {
                throw new IllegalStateException();
            }
            delegate.a(out, value);
        }
    }
}
