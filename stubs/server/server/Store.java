package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in backend (test scope, not part of the app): the in-memory store of the stand-in server.
 * Tables are lists of JSON objects loaded from seed.json ("orgs", "users", "products", "activities",
 * "orders", "messages", ...). A string value "today", "today+N" or "today-N" in the seed becomes
 * the epoch milliseconds of midnight N days from today, so dated data stays current.
 */
public class Store {
    private static final Pattern TODAY = Pattern.compile("today([+-]\\d+)?");
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();

    /** Loads /seed.json from the class path, else the file named by -Dbcs.seed or stubs/server/seed.json. */
    public static Store load() throws IOException {
        InputStream in = Store.class.getResourceAsStream("/seed.json");
        if (in == null) {
            in = new FileInputStream(new File(System.getProperty("bcs.seed", "stubs/server/seed.json")));
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(r).getAsJsonObject());
        }
    }

    public Store(JsonObject seed) {
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement row : e.getValue().getAsJsonArray()) {
                rows.add(dates(row.getAsJsonObject()));
            }
            tables.put(e.getKey(), rows);
        }
    }

    /**
     * Adds an area's seed file from the class path: a row whose id is already in its table gets the file's fields,
     * any other row is added.
     */
    public synchronized Store merge(String resource) throws IOException {
        InputStream in = Store.class.getResourceAsStream(resource);
        if (in == null) return this;
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(r).getAsJsonObject().entrySet()) {
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    JsonObject o = dates(row.getAsJsonObject());
                    JsonObject old = byId(e.getKey(), str(o, "id"));
                    if (old == null) all(e.getKey()).add(o);
                    else for (Map.Entry<String, JsonElement> f : o.entrySet()) old.add(f.getKey(), f.getValue());
                }
            }
        }
        return this;
    }

    private static JsonObject dates(JsonObject o) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                Matcher m = TODAY.matcher(v.getAsString());
                if (m.matches()) {
                    e.setValue(new JsonPrimitive(day(m.group(1) == null ? 0 : Integer.parseInt(m.group(1)))));
                }
            } else if (v.isJsonObject()) {
                dates(v.getAsJsonObject());
            } else if (v.isJsonArray()) {
                for (JsonElement x : v.getAsJsonArray()) {
                    if (x.isJsonObject()) dates(x.getAsJsonObject());
                }
            }
        }
        return o;
    }

    /** Epoch ms of midnight, offset days from today. */
    public static long day(int offset) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, offset);
        return c.getTimeInMillis();
    }

    /** The rows of a table (a new empty table if the seed has none); callers may add rows. */
    public synchronized List<JsonObject> all(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    public synchronized List<JsonObject> where(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all(table)) {
            if (p.test(o)) out.add(o);
        }
        return out;
    }

    /** The first row whose field equals value (as text), or null. */
    public synchronized JsonObject find(String table, String field, String value) {
        for (JsonObject o : all(table)) {
            if (value != null && value.equals(str(o, field))) return o;
        }
        return null;
    }

    public JsonObject byId(String table, String id) {
        return find(table, "id", id);
    }

    /** A field as text; null when absent or JSON null. */
    public static String str(JsonObject o, String field) {
        JsonElement v = o == null ? null : o.get(field);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    public static long num(JsonObject o, String field) {
        JsonElement v = o == null ? null : o.get(field);
        return v == null || v.isJsonNull() ? 0 : v.getAsLong();
    }

    public static boolean bool(JsonObject o, String field) {
        JsonElement v = o == null ? null : o.get(field);
        return v != null && !v.isJsonNull() && v.getAsBoolean();
    }

    public static boolean eq(JsonObject o, String field, String value) {
        return Objects.equals(str(o, field), value);
    }

    public static JsonArray array(JsonObject o, String field) {
        JsonElement v = o == null ? null : o.get(field);
        return v == null || !v.isJsonArray() ? new JsonArray() : v.getAsJsonArray();
    }
}
