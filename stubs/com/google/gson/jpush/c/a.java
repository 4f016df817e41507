// Stand-in for JPush's bundled Gson copy (not served by any registry): JsonReader.
package com.google.gson.jpush.c;

import com.google.gson.stream.JsonReader;

import java.io.Reader;

public class a extends JsonReader {
    public a(Reader in) {
        super(in);
    }
}
