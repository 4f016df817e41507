// Stand-in for the app's backend (stub server): shared helpers for envelopes, JSON building, paging and periods.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

final class Api {
    static final String OK = "000000";
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private Api() {
    }

    /** A handler answers one URL; it returns the whole envelope. */
    interface Handler {
        JsonObject handle(Req r) throws Exception;
    }

    /** Base address the current request came in on (from its Host header); absolute file URLs use it. */
    static String base = "http://localhost:8089";

    /** Absolute URL of a served file path such as "files/img/x.png". */
    static String url(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? (path == null ? "" : path) : base + "/" + path;
    }

    static JsonObject env(String code, String message, Object data, String ext) {
        return o("code", code, "message", message, "data", data == null ? "" : data, "ext", ext);
    }

    static JsonObject ok(Object data) {
        return env(OK, "成功", data, "");
    }

    static JsonObject ok(String message, Object data) {
        return env(OK, message, data, "");
    }

    static JsonObject err(String code, String message) {
        return env(code, message, "", "");
    }

    static JsonObject expired() {
        return err("000101", "登录已失效，请重新登录");
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(el(x));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    /** o("k1", v1, "k2", v2, ...) */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static long l(JsonObject o, String k) {
        String v = s(o, k);
        return v.isEmpty() ? 0 : (long) Double.parseDouble(v);
    }

    static int i(JsonObject o, String k) {
        return (int) l(o, k);
    }

    static double d(JsonObject o, String k) {
        String v = s(o, k);
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static List<JsonObject> rows(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    static long num(String v, long def) {
        try {
            return v == null || v.trim().isEmpty() ? def : (long) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Page number {@code page} (first = {@code first}) of {@code size} rows. */
    static <T> List<T> page(List<T> rows, long page, long first, int size) {
        long from = Math.max(0, (page - first)) * size;
        if (from >= rows.size()) return new ArrayList<>();
        return new ArrayList<>(rows.subList((int) from, (int) Math.min(rows.size(), from + size)));
    }

    /** Rows after the row whose {@code key} equals {@code lastId} ("" = from the start). */
    static List<JsonObject> after(List<JsonObject> rows, String key, String lastId, int size) {
        int from = 0;
        if (lastId != null && !lastId.isEmpty() && !"0".equals(lastId) && !"-1".equals(lastId)) {
            from = rows.size();
            for (int k = 0; k < rows.size(); k++) {
                if (s(rows.get(k), key).equals(lastId)) {
                    from = k + 1;
                    break;
                }
            }
        }
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(rows.size(), from + size)));
    }

    /**
     * Cursor paging over rows in display order (newest first): id 0 or a refresh = the newest page, which the screens
     * put in place of their list; otherwise the rows after the row with that id (older ones).
     */
    static List<JsonObject> cursor(List<JsonObject> rows, long id, boolean refresh, int size) {
        if (id <= 0 || refresh) return new ArrayList<>(rows.subList(0, Math.min(size, rows.size())));
        int at = -1;
        for (int k = 0; k < rows.size() && at < 0; k++) if (l(rows.get(k), "id") == id) at = k;
        if (at < 0) return new ArrayList<>();
        return new ArrayList<>(rows.subList(at + 1, Math.min(rows.size(), at + 1 + size)));
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static LocalDate date(JsonObject row) {
        String t = s(row, "createTime");
        return t.length() >= 10 ? LocalDate.parse(t.substring(0, 10)) : LocalDate.now();
    }

    /**
     * The period a time slot names, as [start, end): "yyyy-MM-dd" a day, "yyyy-MM" a month, "yyyy^q" a quarter,
     * "yyyy" a year. An unreadable slot means today.
     */
    static LocalDate[] period(String slot) {
        slot = slot == null ? "" : slot.trim();
        try {
            if (slot.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
                String[] p = slot.split("-");
                LocalDate d = LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
                return new LocalDate[]{d, d.plusDays(1)};
            }
            if (slot.matches("\\d{4}-\\d{1,2}")) {
                String[] p = slot.split("-");
                LocalDate d = LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), 1);
                return new LocalDate[]{d, d.plusMonths(1)};
            }
            if (slot.matches("\\d{4}\\^\\d")) {
                String[] p = slot.split("\\^");
                int q = Math.max(1, Math.min(4, Integer.parseInt(p[1])));
                LocalDate d = LocalDate.of(Integer.parseInt(p[0]), 3 * q - 2, 1);
                return new LocalDate[]{d, d.plusMonths(3)};
            }
            if (slot.matches("\\d{4}")) {
                LocalDate d = LocalDate.of(Integer.parseInt(slot), 1, 1);
                return new LocalDate[]{d, d.plusYears(1)};
            }
        } catch (RuntimeException ignored) {
        }
        LocalDate d = LocalDate.now();
        return new LocalDate[]{d, d.plusDays(1)};
    }

    /** The period of the same length just before {@code p}. */
    static LocalDate[] previous(LocalDate[] p) {
        long days = p[1].toEpochDay() - p[0].toEpochDay();
        if (days == 1) return new LocalDate[]{p[0].minusDays(1), p[0]};
        long months = java.time.temporal.ChronoUnit.MONTHS.between(p[0], p[1]);
        return new LocalDate[]{p[0].minusMonths(months), p[0]};
    }

    static boolean in(JsonObject row, LocalDate[] p) {
        LocalDate d = date(row);
        return !d.isBefore(p[0]) && d.isBefore(p[1]);
    }

    static String md5(String s) {
        try {
            byte[] b = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte x : b) sb.append(String.format("%02x", x & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Passwords are kept as MD5; the app sends either the plain text or its MD5. */
    static String pwd(String given) {
        given = given == null ? "" : given.trim();
        return given.matches("[0-9a-fA-F]{32}") ? given.toLowerCase(Locale.ROOT) : md5(given);
    }

    static String mask(String mobile) {
        return mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
    }
}
