// Stand-in for JPush's bundled Gson copy (not served by any registry): FieldNamingStrategy.
package com.google.gson.jpush;

import java.lang.reflect.Field;

public interface j {
    String a(Field field);
}
