// Stand-in for JPush's bundled Gson copy (not served by any registry): the reflective adapter over bound fields.
package com.google.gson.jpush.a.a;

import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.jpush.al;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.Map;

public final class s<T> extends al<T> {
    private final ObjectConstructor<T> constructor;
    private final Map<String, t> fields;

    s(ObjectConstructor<T> constructor, Map<String, t> fields, byte unused) {
        this.constructor = constructor;
        this.fields = fields;
    }

    @Override
    public T a(com.google.gson.jpush.c.a in) {
        try {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            T instance = constructor.construct();
            in.beginObject();
            while (in.hasNext()) {
                t field = fields.get(in.nextName());
                if (field == null || !field.i) {
                    in.skipValue();
                } else {
                    field.a(in, instance);
                }
            }
            in.endObject();
            return instance;
        } catch (IOException | IllegalStateException e) {
            throw new JsonSyntaxException(e);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public void a(com.google.gson.jpush.c.d out, T value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        try {
            for (t field : fields.values()) {
                if (field.a(value)) {
                    out.name(field.g.toString());
                    field.a(out, value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        out.endObject();
    }
}
