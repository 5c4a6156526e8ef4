// Part of the stand-in backend (see StandInServer): the in-memory data, seeded from standin/seed-*.json on the
// class path, and the files it serves (placeholder images in standin/images/ and files uploaded since).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Store {
    static final String[] SEEDS = {"seed-basic.json", "seed-memorial.json", "seed-worship.json", "seed-events.json", "seed-membership.json"};

    private JsonObject data;
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    Store() {
        reset();
    }

    /** Drops every change and reloads the seed data. */
    public synchronized void reset() {
        data = new JsonObject();
        uploads.clear();
        for (String seed : SEEDS) {
            InputStream in = Store.class.getResourceAsStream("/standin/" + seed);
            if (in == null) continue;
            try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                    data.add(e.getKey(), e.getValue());
                }
            } catch (IOException e) {
                throw new IllegalStateException(seed, e);
            }
        }
        for (JsonElement ancestor : list("ancestors")) Lunar.fill(ancestor.getAsJsonObject());
    }

    /** A named list, created empty when the seed has none. */
    public synchronized JsonArray list(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    /** A named object, created empty when the seed has none. */
    public synchronized JsonObject object(String name) {
        if (!data.has(name)) data.add(name, new JsonObject());
        return data.getAsJsonObject(name);
    }

    /** The first element of a list whose field has the value, or null. */
    public synchronized JsonObject find(String list, String field, String value) {
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) return o;
        }
        return null;
    }

    /** The user with this id and token, or null (an empty token matches nobody). */
    public synchronized JsonObject user(String userId, String token) {
        JsonObject user = find("users", "userId", userId);
        return user != null && token != null && !token.isEmpty() && token.equals(user.get("token").getAsString()) ? user : null;
    }

    /** A user's point balance ("points", by user id), 0 when none is kept. */
    public synchronized int points(String userId) {
        JsonElement balance = object("points").get(userId);
        return balance == null ? 0 : balance.getAsInt();
    }

    /** A field as text, "" when it is absent or null. */
    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** Whether a list of ids holds the id. */
    static boolean has(JsonArray ids, String id) {
        for (JsonElement e : ids) if (e.getAsString().equals(id)) return true;
        return false;
    }

    /** Whether the user is the family admin of a plan (its "adminId"). */
    static boolean isAdmin(JsonObject plan, String userId) {
        return str(plan, "adminId").equals(userId);
    }

    /** Whether the user is the plan's admin or one of its "memberIds". */
    static boolean isMember(JsonObject plan, String userId) {
        return isAdmin(plan, userId) || plan.has("memberIds") && has(plan.getAsJsonArray("memberIds"), userId);
    }

    /** The next number of a named counter, starting after the seed's value (or 1000). */
    public synchronized int nextId(String counter) {
        JsonObject counters = object("counters");
        int next = (counters.has(counter) ? counters.get(counter).getAsInt() : 1000) + 1;
        counters.addProperty(counter, next);
        return next;
    }

    /** Keeps an uploaded file and gives the path it is served under. */
    public String saveUpload(String name, byte[] content) {
        String path = "/uploads/" + nextId("upload") + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        uploads.put(path, content);
        return path;
    }

    byte[] file(String path) throws IOException {
        byte[] uploaded = uploads.get(path);
        if (uploaded != null) return uploaded;
        InputStream in = Store.class.getResourceAsStream("/standin" + path.replace("..", ""));
        return in == null ? null : StandInServer.readAll(in);
    }
}
