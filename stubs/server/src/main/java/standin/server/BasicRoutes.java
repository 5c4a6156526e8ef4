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
        registerPages(server);
    }

    // Splash pages, guest mode, about pages, contact form and message-board setting (g1b)

    private String base;

    private void registerPages(StandInServer server) {
        base = server.baseUrl();
        server.route("api/basic/getSplashWeb", r -> link(store.object("splashWeb"), r.get("lang")));
        server.route("api/basic/getIntroVideo", r -> link(store.object("introVideo"), r.get("lang")));
        server.route("api/basic/getSplashWorship", r -> ok("worship", store.list("splashWorship")));
        server.route("api/basic/getGuestMode", this::getGuestMode);
        server.route("api/basic/getPage", this::getPage);
        server.route("api/basic/getPolicy", this::getPolicy);
        server.route("api/basic/sendContactForm", this::sendContactForm);
        server.route("api/memorialPage/messageBoard/editMessageBoardSetting", this::editMessageBoardSetting);
    }

    /** The page or video of the language (tw/cn/en), as an address on this server. */
    private Object link(JsonObject links, String lang) {
        if (lang == null || !links.has(lang)) return fail("Unknown language");
        return ok("link", base + links.get(lang).getAsString());
    }

    /** A guest user for the public worship scene: the one of the session sent, or a new one. */
    private Object getGuestMode(Request r) {
        if (!store.object("guestMode").get("enabled").getAsBoolean()) return fail("Guest mode is closed");
        JsonObject guest = store.find("guests", "sessionID", r.get("sid", ""));
        if (guest == null) {
            guest = new JsonObject();
            guest.addProperty("userId", String.valueOf(store.nextId("user")));
            guest.addProperty("sessionID", java.util.UUID.randomUUID().toString().replace("-", ""));
            store.list("guests").add(guest);
        }
        return ok("guestUser", guest);
    }

    private Object getPage(Request r) {
        JsonObject page = store.find("pages", "pageId", r.get("pageId", ""));
        if (page == null) return fail("No such page");
        Map<String, Object> answer = ok();
        for (Map.Entry<String, JsonElement> e : page.entrySet()) {
            answer.put(e.getKey(), e.getKey().startsWith("link") ? base + e.getValue().getAsString() : e.getValue());
        }
        return answer;
    }

    /** The privacy policy (type p) or terms of service (type s) in the language asked for. */
    private Object getPolicy(Request r) {
        JsonObject policy = store.object("policies").getAsJsonObject(r.get("type", ""));
        String lang = r.get("lang", "");
        if (policy == null || !policy.has(lang)) return fail("No such policy");
        return ok("content", policy.get(lang).getAsString());
    }

    private Object sendContactForm(Request r) {
        JsonObject form = new JsonObject();
        for (String field : new String[]{"name", "email", "subject", "body"}) {
            if (r.get(field, "").trim().isEmpty()) return fail("Please fill in every field");
            form.addProperty(field, r.get(field));
        }
        if (!r.get("email").contains("@")) return fail("Please enter a valid e-mail address");
        store.list("contactMessages").add(form);
        return okMessage("Thank you, we have received your message.");
    }

    /** Whether new posts on an ancestor's message board wait for approval (needApproval Y/N). */
    private Object editMessageBoardSetting(Request r) {
        if (!tokenMatches(r.get("userId"), r.get("token"))) return fail("Please log in again");
        String needApproval = r.get("needApproval", "");
        if (r.getInt("ancestorId", -1) <= 0 || !(needApproval.equals("Y") || needApproval.equals("N"))) {
            return fail("Invalid setting");
        }
        JsonObject setting = store.find("messageBoardSettings", "ancestorId", r.get("ancestorId"));
        if (setting == null) {
            setting = new JsonObject();
            setting.addProperty("ancestorId", r.get("ancestorId"));
            store.list("messageBoardSettings").add(setting);
        }
        setting.addProperty("needApproval", needApproval);
        return okMessage("Saved");
    }

    /** Whether a user of the store has this id and token. */
    private boolean tokenMatches(String userId, String token) {
        JsonObject user = store.find("users", "userId", userId);
        return user != null && token != null && !token.isEmpty() && token.equals(user.get("token").getAsString());
    }

    private static Map<String, Object> okMessage(String text) {
        Map<String, Object> answer = ok();
        answer.put("message", message(text));
        return answer;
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
