/*
 * Builds reflective adapters for class types. For a requested token it walks the raw class and
 * each superclass up to Object, collecting each declared field that the excluder c allows to be
 * read, written or both. Each kept field becomes an r under its serialized names, gathered into an
 * insertion-ordered map. That map is handed to s together with the result of a_4.a(token). Names
 * come from annotation c when present, otherwise from the strategy b_3. Two fields claiming the
 * same name abort with IllegalArgumentException, and interfaces get an empty map.
 */
package com.google.gson.jpush.a.a;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class q implements com.google.gson.jpush.am {
    /**
     * Set once by the static block and placed between the declared type and previous.g in the
     * duplicate-name exception message.
     */
    private static final String z;
    /**
     * Package-visible because r reads it and passes it to g.a when a field carries annotation b.
     */
    final com.google.gson.jpush.a.f a_4;
    private final com.google.gson.jpush.j b_3;
    private final com.google.gson.jpush.a.s c;

    // decodes the XOR-masked message text
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        if (length == 1 || length > index) {
            do {
                int position = index;
                char[] buffer = chars;
                while (true) {
                    char current = buffer[index];
                    int key;
                    // Each char is XORed with one of five keys chosen by its position modulo 5, so
                    // equal chars at different positions map to different values.
                    switch (position % 5) {
                        case 0:
                            key = 76;
                            break;
                        case 1:
                            key = 63;
                            break;
                        case 2:
                            key = 91;
                            break;
                        case 3:
                            key = 10;
                            break;
                        default:
                            key = 5;
                            break;
                    }
                    buffer[index] = (char) (key ^ current);
                    index = position + 1;
                    if (length != 0) {
                        break;
                    }
                    buffer = chars;
                    position = index;
                    index = length;
                }
            } while (length > index);
        }
        z = new String(chars).intern();
    }

    public q(com.google.gson.jpush.a.f objectFactory, com.google.gson.jpush.j namingStrategy,
            com.google.gson.jpush.a.s excluder) {
        this.a_4 = objectFactory;
        this.b_3 = namingStrategy;
        this.c = excluder;
    }

    /**
     * Without annotation c the list holds the single name from b_3; with it, the primary a() comes
     * first, then each alternate from b() in order. Only the first entry is later used for
     * writing.
     */
    private List<String> a(Field field) {
        com.google.gson.jpush.j namingStrategy = this.b_3;
        com.google.gson.jpush.annotations.c annotation = field.getAnnotation(com.google.gson.jpush.annotations.c.class);
        List<String> names = new LinkedList<>();
        if (annotation == null) {
            names.add(namingStrategy.a(field));
        } else {
            names.add(annotation.a());
            for (String alternate : annotation.b()) {
                names.add(alternate);
            }
        }
        return names;
    }

    private Map<String, t> a(com.google.gson.jpush.k context, com.google.gson.jpush.b.a<?> token, Class<?> raw) {
        Map<String, t> boundFields = new LinkedHashMap<>();
        // Interfaces have no instance fields to bind, so an empty map is returned.
        if (raw.isInterface()) {
            return boundFields;
        }
        Type declaredType = token.b();
        Class<?> current = raw;
        // currentToken tracks the generic type of the class being scanned, so each superclass
        // level resolves field types against its own parameterization.
        com.google.gson.jpush.b.a currentToken = token;
        // Stops at Object, so Object's own fields are never bound; superclass fields are added
        // after subclass ones.
        while (current != Object.class) {
            for (Field field : current.getDeclaredFields()) {
                // A field is kept if it may be written, read or both; one excluded in both
                // directions is skipped entirely.
                boolean serialize = a(field, true);
                boolean deserialize = a(field, false);
                if (serialize || deserialize) {
                    // Lets r get and set private fields reflectively; without it such access
                    // throws IllegalAccessException.
                    field.setAccessible(true);
                    Type fieldType = com.google.gson.jpush.a.b.a(currentToken.b(), current, field.getGenericType());
                    List<String> names = a(field);
                    t previous = null;
                    for (int i = 0; i < names.size(); i++) {
                        t kept;
                        String name = names.get(i);
                        // Alternate names are read-only, so output never repeats a field under a
                        // second name.
                        if (i != 0) {
                            serialize = false;
                        }
                        com.google.gson.jpush.b.a fieldToken = com.google.gson.jpush.b.a.a(fieldType);
                        // Stored in r as e; when set, r skips assigning a null read value to the
                        // field.
                        boolean primitive = com.google.gson.jpush.a.af.a((Type) fieldToken.a());
                        // put returns the entry already bound to this name, or null; previous
                        // keeps the first clash across this field's names. Example: names [x, y]
                        // where only y was taken leaves previous as the old y entry.
                        t replaced = boundFields.put(name,
                                new r(this, name, serialize, deserialize, context, field, fieldToken, primitive));
                        if (previous == null) {
                            kept = replaced;
                        } else {
                            kept = previous;
                        }
                        previous = kept;
                    }
                    // A clash with any earlier field, in this class or a subclass, is rejected
                    // rather than silently overwritten.
                    if (previous != null) {
                        throw new IllegalArgumentException(declaredType + z + previous.g);
                    }
                }
            }
            // Moves to the superclass, resolving its generic declaration against the current token
            // before the next pass.
            currentToken = com.google.gson.jpush.b.a.a(
                    com.google.gson.jpush.a.b.a(currentToken.b(), current, current.getGenericSuperclass()));
            Class superclass = currentToken.a();
            current = superclass;
        }
        return boundFields;
    }

    private boolean a(Field field, boolean serialize) {
        com.google.gson.jpush.a.s excluder = this.c;
        return (excluder.a(field.getType(), serialize) || excluder.a(field, serialize)) ? false : true;
    }

    @Override
    public final <T> com.google.gson.jpush.al<T> a(com.google.gson.jpush.k context, com.google.gson.jpush.b.a<T> token) {
        Class<? super T> raw = token.a();
        // False for primitive classes, which then get null so another factory can handle them.
        if (Object.class.isAssignableFrom(raw)) {
            return new s<>(this.a_4.a(token), a(context, token, raw), (byte) 0);
        }
        return null;
    }
}
