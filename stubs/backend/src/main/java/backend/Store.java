// Stand-in for the app's backend (not in this repository): the in-memory store behind BackendServer.
// Every table is a list of rows (maps); ids come from one counter, so an id names one row in all
// tables. Keys starting with "_" are the server's own and never leave it. Config that no app call
// creates comes from the class-path seed file backend/seed.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class Store {
    final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    /** Seed values that are single objects (not tables), e.g. the video duration settings. */
    final Map<String, Object> config = new HashMap<>();
    /** Last SMS code sent to each phone. */
    final Map<String, String> sms = new HashMap<>();
    private int lastId;

    @SuppressWarnings("unchecked")
    Store() {
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(
                Store.class.getResourceAsStream("/backend/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            Object v = norm(e.getValue());
            if (v instanceof List && !e.getKey().startsWith("config.")) {
                for (Object row : (List<Object>) v) {
                    Map<String, Object> m = (Map<String, Object>) row;
                    m.put("_kind", e.getKey());
                    lastId = Math.max(lastId, num(m.get("id")));
                    rows(e.getKey()).add(m);
                }
            } else {
                config.put(e.getKey().replace("config.", ""), v);
            }
        }
    }

    List<Map<String, Object>> rows(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    /** Adds a row with a new id and the creation time; the row remembers its table in "_kind". */
    Map<String, Object> insert(String table, Map<String, Object> row) {
        row.put("id", ++lastId);
        row.put("_kind", table);
        row.putIfAbsent("createTime", now());
        rows(table).add(row);
        return row;
    }

    Map<String, Object> find(String table, int id) {
        return first(table, r -> num(r.get("id")) == id);
    }

    /** The row with this id in any of these tables. */
    Map<String, Object> byId(int id, List<String> names) {
        for (String t : names) {
            Map<String, Object> r = find(t, id);
            if (r != null) return r;
        }
        return null;
    }

    Map<String, Object> first(String table, Predicate<Map<String, Object>> p) {
        for (Map<String, Object> r : rows(table)) if (p.test(r)) return r;
        return null;
    }

    /** Matching rows, newest first. */
    List<Map<String, Object>> where(String table, Predicate<Map<String, Object>> p) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : rows(table)) if (p.test(r)) out.add(r);
        Collections.reverse(out);
        return out;
    }

    int count(String table, Predicate<Map<String, Object>> p) {
        int n = 0;
        for (Map<String, Object> r : rows(table)) if (p.test(r)) n++;
        return n;
    }

    boolean remove(String table, Predicate<Map<String, Object>> p) {
        return rows(table).removeIf(p);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** JSON to plain Java: objects to maps, arrays to lists, whole numbers to Integer. */
    static Object norm(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject()) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) m.put(x.getKey(), norm(x.getValue()));
            return m;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            for (JsonElement x : (JsonArray) e) l.add(norm(x));
            return l;
        }
        if (e.getAsJsonPrimitive().isBoolean()) return e.getAsBoolean();
        if (e.getAsJsonPrimitive().isNumber()) {
            double d = e.getAsDouble();
            return d == Math.rint(d) && Math.abs(d) < Integer.MAX_VALUE ? (Object) (int) d : (Object) d;
        }
        return e.getAsString();
    }

    static String str(Object o) {
        if (o == null) return "";
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        return String.valueOf(o);
    }

    /** An int from 5, 5.0 or "5"; 0 when there is none. */
    static int num(Object o) {
        if (o instanceof Number) return ((Number) o).intValue();
        try {
            return (int) Double.parseDouble(str(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double dbl(Object o) {
        if (o instanceof Number) return ((Number) o).doubleValue();
        try {
            return Double.parseDouble(str(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The items of a comma-separated value, trimmed, without empty ones. */
    static List<String> csv(Object o) {
        List<String> out = new ArrayList<>();
        for (String s : str(o).split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }
}
