// Stand-in for JPush's bundled Gson copy (not served by any registry): JsonWriter.
package com.google.gson.jpush.c;

import com.google.gson.stream.JsonWriter;

import java.io.Writer;

public class d extends JsonWriter {
    public d(Writer out) {
        super(out);
    }
}
