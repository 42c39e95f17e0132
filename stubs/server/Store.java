/*
 * Part of the back end's stand-in (see StandInServer): the in-memory store its endpoints read and write.
 * Records are JSON objects kept per table and key (a table of users keyed by passport, say); lists likewise.
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Store {
    private final Map<String, Map<String, JsonObject>> records = new HashMap<>();
    private final Map<String, Map<String, List<JsonObject>>> lists = new HashMap<>();

    /** The record under table/key, or null when none was stored. */
    public JsonObject find(String table, String key) {
        return records.computeIfAbsent(table, t -> new HashMap<>()).get(key);
    }

    /** The record under table/key, made empty when none was stored. */
    public JsonObject record(String table, String key) {
        return records.computeIfAbsent(table, t -> new HashMap<>()).computeIfAbsent(key, k -> new JsonObject());
    }

    /** The list under table/key, made empty when none was stored. */
    public List<JsonObject> list(String table, String key) {
        return lists.computeIfAbsent(table, t -> new HashMap<>()).computeIfAbsent(key, k -> new ArrayList<>());
    }

    public void clear() {
        records.clear();
        lists.clear();
    }
}
