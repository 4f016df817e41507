// Stand-in for the app's backend (stub server): its state, loaded from seed.json and changed by the requests.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

final class Store {
    final JsonObject db;
    /** token -> session {kind "boss"/"chain", userId} */
    final Map<String, JsonObject> sessions = new HashMap<>();
    /** mobile -> last SMS code sent to it */
    final Map<String, String> smsCodes = new HashMap<>();
    /** uploaded files: path under /files/ -> bytes */
    final Map<String, byte[]> uploads = new HashMap<>();
    final Random random = new Random();

    Store(JsonObject seed) {
        db = seed;
        LocalDate today = LocalDate.now();
        for (Map.Entry<String, JsonElement> e : db.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            for (JsonElement x : e.getValue().getAsJsonArray()) {
                if (!x.isJsonObject()) continue;
                JsonObject r = x.getAsJsonObject();
                if (r.has("daysAgo")) {
                    String time = r.has("time") ? Api.s(r, "time") : "10:00:00";
                    r.addProperty("createTime", today.minusDays(Api.l(r, "daysAgo")).atTime(LocalTime.parse(time)).format(Api.TIME));
                }
                if (r.has("password")) {
                    r.addProperty("pwdMd5", Api.md5(Api.s(r, "password")));
                    r.remove("password");
                }
            }
        }
    }

    /** seed.json from the class path (server/seed.json or seed.json), else from stubs/server/ or app.server.seed. */
    static Store load() throws Exception {
        String override = System.getProperty("app.server.seed");
        if (override != null) return new Store(parse(Files.newInputStream(new File(override).toPath())));
        for (String res : new String[]{"/server/seed.json", "/seed.json"}) {
            InputStream in = Store.class.getResourceAsStream(res);
            if (in != null) return new Store(parse(in));
        }
        for (String f : new String[]{"stubs/server/seed.json", "../stubs/server/seed.json", "seed.json"}) {
            File file = new File(f);
            if (file.isFile()) return new Store(parse(Files.newInputStream(file.toPath())));
        }
        throw new IllegalStateException("seed.json not found (class path server/seed.json or stubs/server/seed.json)");
    }

    private static JsonObject parse(InputStream in) throws Exception {
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(r).getAsJsonObject();
        }
    }

    JsonObject app() {
        return db.getAsJsonObject("app");
    }

    JsonArray t(String table) {
        if (!db.has(table)) db.add(table, new JsonArray());
        return db.getAsJsonArray(table);
    }

    List<JsonObject> all(String table) {
        return Api.rows(t(table));
    }

    List<JsonObject> where(String table, String field, Object value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : all(table)) if (Api.s(r, field).equals(String.valueOf(value))) out.add(r);
        return out;
    }

    JsonObject byId(String table, Object id) {
        List<JsonObject> l = where(table, "id", id);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Rows newest first (by createTime, then id). */
    static List<JsonObject> newest(List<JsonObject> rows) {
        rows.sort(Comparator.comparing((JsonObject r) -> Api.s(r, "createTime")).thenComparingLong(r -> Api.l(r, "id")).reversed());
        return rows;
    }

    /** Adds a row with the next id of its table and createTime now. */
    JsonObject insert(String table, JsonObject row) {
        long max = 0;
        for (JsonObject r : all(table)) max = Math.max(max, Api.l(r, "id"));
        row.addProperty("id", max + 1);
        if (!row.has("createTime")) row.addProperty("createTime", Api.now());
        t(table).add(row);
        return row;
    }

    boolean remove(String table, JsonObject row) {
        return t(table).remove(row);
    }

    // ---- sessions ----

    /** One session per account: a new login ends the account's earlier one, whose token then answers 000101. */
    String login(String kind, JsonObject user) {
        sessions.values().removeIf(s -> Api.s(s, "kind").equals(kind) && Api.l(s, "userId") == Api.l(user, "id"));
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, Api.o("kind", kind, "userId", Api.l(user, "id")));
        return token;
    }

    void logout(String token) {
        sessions.remove(token);
    }

    /** The user a token belongs to, or null. */
    JsonObject user(String kind, String token) {
        JsonObject s = token == null ? null : sessions.get(token.trim());
        if (s == null || !Api.s(s, "kind").equals(kind)) return null;
        return byId(kind.equals("boss") ? "bossAccounts" : "chainUsers", Api.l(s, "userId"));
    }

    JsonObject boss(Req r) {
        return user("boss", r.p("token"));
    }

    JsonObject chain(Req r) {
        return user("chain", r.p("token"));
    }

    /** Issues an SMS code; no SMS can be sent, so it is printed on the console. */
    String sendCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("[server] SMS code for " + mobile + ": " + code);
        return code;
    }

    boolean checkCode(String mobile, String code) {
        return code != null && !code.isEmpty() && code.equals(smsCodes.get(mobile));
    }

    void useCode(String mobile) {
        smsCodes.remove(mobile);
    }
}
