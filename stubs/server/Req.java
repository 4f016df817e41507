// Stand-in for the app's backend (stub server): one parsed HTTP request (query and urlencoded/multipart form merged).
package server;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class Req {
    final String method;
    final String path;
    final Map<String, String> params = new HashMap<>();
    /** Multipart file parts: field name -> bytes (file names in {@link #fileNames}). */
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileNames = new HashMap<>();

    Req(String method, String path, String query, String contentType, InputStream body) throws Exception {
        this.method = method;
        this.path = path;
        parseForm(query);
        byte[] b = readAll(body);
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            parseMultipart(b, contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (b.length > 0) {
            parseForm(new String(b, StandardCharsets.UTF_8));
        }
    }

    String p(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    long n(String name, long def) {
        return Api.num(params.get(name), def);
    }

    private void parseForm(String s) throws Exception {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.put(k, v);
        }
    }

    private void parseMultipart(byte[] b, String boundary) {
        String all = new String(b, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attr(headers, "name");
            if (name == null) continue;
            String file = attr(headers, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file != null) {
                files.put(name, bytes);
                fileNames.put(name, file);
            } else {
                params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String headers, String key) {
        int k = headers.indexOf(" " + key + "=\"");
        if (k < 0) k = headers.indexOf(";" + key + "=\"");
        if (k < 0) return null;
        int from = k + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
