// Part of the stand-in backend (see StandInServer): the start chain, home screen, notices and accounts (g1).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

class BasicRoutes {
    private final Store store;

    BasicRoutes(Store store) {
        this.store = store;
    }

    void register(StandInServer server) {
        server.route("api/basic/getReligionList", r -> ok("religions", store.list("religions")));
        server.route("api/basic/getLogo", r -> ok("logo", store.object("logo")));
        server.route("api/basic/getMenu", r -> ok("menu", store.list("mobile".equals(r.get("type")) ? "menuMobile" : "menuTablet")));
        server.route("api/basic/getVersion", r -> ok("data", store.object("version")));
        server.route("api/basic/AddDeviceToken", this::addDeviceToken);
        server.route("api/basic/getNotice", this::getNotice);
    }

    private Object addDeviceToken(Request r) {
        JsonObject device = new JsonObject();
        device.addProperty("token", r.get("token"));
        device.addProperty("device", r.get("device"));
        device.addProperty("udid", r.get("udid"));
        store.list("deviceTokens").add(device);
        return ok();
    }

    /** The notices of a user with the count of those not read yet. */
    private Object getNotice(Request r) {
        JsonArray items = new JsonArray();
        int unread = 0;
        for (JsonElement e : store.list("notices")) {
            JsonObject notice = e.getAsJsonObject();
            items.add(notice);
            if (!"read".equals(notice.get("isRead").getAsString())) unread++;
        }
        Map<String, Object> answer = ok("item", items);
        answer.put("unreadCount", unread);
        return answer;
    }

    static Map<String, Object> ok() {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", true);
        return answer;
    }

    static Map<String, Object> ok(String key, Object value) {
        Map<String, Object> answer = ok();
        answer.put(key, value);
        return answer;
    }

    /** A failure with the same message in the app's three languages. */
    static Map<String, Object> fail(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", false);
        answer.put("message", message(message));
        return answer;
    }

    static Map<String, String> message(String text) {
        Map<String, String> message = new LinkedHashMap<>();
        message.put("tw", text);
        message.put("cn", text);
        message.put("en", text);
        return message;
    }
}
