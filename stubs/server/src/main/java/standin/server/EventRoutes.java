// Part of the stand-in backend (see StandInServer): the calls of events, lectures, family name origins and family trees.
package standin.server;

import static standin.server.BasicRoutes.fail;
import static standin.server.BasicRoutes.ok;
import static standin.server.BasicRoutes.okMessage;
import static standin.server.Store.has;
import static standin.server.Store.isAdmin;
import static standin.server.Store.isMember;
import static standin.server.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

class EventRoutes {
    private final Store store;
    /** The absolute address of index.php/, for the page links the app opens in a WebView. */
    private String base;

    EventRoutes(Store store) {
        this.store = store;
    }

    void register(StandInServer server) {
        base = server.baseUrl() + StandInServer.API;
        server.route("api/worshipEvent/getWorshipEventList", r -> withUser(r, u -> eventList(u)));
        server.route("api/worshipEvent/replyWorshipEvent", r -> withUser(r, u -> reply(u, r)));
        server.route("api/worshipEvent/getWorshipEventCreateInfo", r -> withUser(r, u -> createInfo(u)));
        server.route("api/worshipEvent/createWorshipEvent", r -> withUser(r, u -> saveEvent(u, r, null)));
        server.route("api/worshipEvent/GetWorshipEventEditInfo", r -> withUser(r, u -> editInfo(u, r)));
        // The app sends no token with this call, so the owner is known by the user id alone.
        server.route("api/worshipEvent/editWorshipEvent", r -> {
            JsonObject user = store.find("users", "userId", r.get("userId"));
            return user == null ? fail("Please log in") : withOwnEvent(user, r, e -> saveEvent(user, r, e));
        });
        server.route("api/worshipEvent/deleteWorshipEvent", r -> withUser(r, u -> withOwnEvent(u, r, e -> {
            store.list("worshipEvents").remove(e);
            return okMessage("Deleted");
        })));
        server.route("api/worshipEvent/getWorshipEvent", r -> withUser(r, u -> scene(u, r)));
        // The page an event's share link opens: public events only.
        server.route("worshipEvent/view", r -> {
            JsonObject ev = find("worshipEvents", r.get("worshipEventId"));
            return page(ev != null && "active".equals(str(ev, "allowPublic")) ? ev : null, "name", "description");
        });
        server.route("api/lecture/getCategoryList", r -> ok("categories", store.list("lectureCategories")));
        server.route("api/lecture/getLectureList", this::lectures);
        server.route("lecture/view", r -> page(find("lectures", r.get("lectureId")), "tit" + langKey(r.get("lang")), "content"));
        server.route("api/familyNameOrigins/getCategoryList", this::nameOriginCategories);
        server.route("api/familyNameOrigins/getArticleList", this::nameOriginArticles);
        server.route("familyNameOrigins/article", this::nameOriginPage);
        server.route("api/familyTree/getFamilyTreeList", r -> withUser(r, u -> ok("familyTrees", memberships(u))));
        server.route("api/familyTree/getAncestorTree", r -> withUser(r, u -> ancestorTrees(u, r)));
        server.route("api/familyTree/createFamilyTree", r -> withUser(r, u -> createTree(u, r)));
        server.route("api/familyTree/editFamilyTree", r -> withUser(r, u -> withAdminTree(u, r, t -> {
            if (r.get("name", "").trim().isEmpty()) return fail("Please enter the family tree name");
            t.addProperty("name", r.get("name").trim());
            return okMessage("Saved");
        })));
        server.route("api/familyTree/deleteFamilyTree", r -> withUser(r, u -> withAdminTree(u, r, t -> {
            store.list("familyTrees").remove(t);
            return okMessage("Deleted");
        })));
        server.route("familyTreeMobile/treeNew", this::treePage);
    }

    interface Action<T> {
        Object run(T value) throws Exception;
    }

    /** Runs the action for the user whose id and token the request carries; else a failure. */
    private Object withUser(Request r, Action<JsonObject> action) throws Exception {
        JsonObject user = store.user(r.get("userId"), r.get("token"));
        if (user == null) return fail("Please log in");
        return action.run(user);
    }

    private Object withOwnEvent(JsonObject user, Request r, Action<JsonObject> action) throws Exception {
        JsonObject event = find("worshipEvents", r.get("worshipEventId"));
        if (event == null || !str(event, "userId").equals(str(user, "userId"))) return fail("Event not found");
        return action.run(event);
    }

    // ---- worship events

    private Object eventList(JsonObject user) {
        String me = str(user, "userId");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JsonArray current = new JsonArray();
        JsonArray past = new JsonArray();
        for (JsonElement e : store.list("worshipEvents")) {
            JsonObject ev = e.getAsJsonObject();
            String status = me.equals(str(ev, "userId")) ? "accept" : guestStatus(ev, me);
            if (status == null) continue;
            if (str(ev, "endDate").compareTo(now) < 0) {
                past.add(copy(ev, "userId", "name", "description", "startDate", "endDate"));
                continue;
            }
            JsonObject out = copy(ev, "id", "userId", "name", "description", "startDate", "endDate", "allowPublic");
            out.addProperty("userName", userName(str(ev, "userId")));
            out.addProperty("myStatus", status);
            out.addProperty("link", base + "worshipEvent/view?worshipEventId=" + str(ev, "id"));
            out.add("ancestors", eventAncestors(ev));
            JsonArray guests = new JsonArray();
            for (JsonElement g : ev.getAsJsonArray("guests")) {
                JsonObject guest = store.find("users", "userId", str(g.getAsJsonObject(), "userId"));
                JsonObject row = new JsonObject();
                row.addProperty("name", guest == null ? "" : userName(str(guest, "userId")));
                row.addProperty("email", guest == null ? "" : str(guest, "email"));
                row.addProperty("status", str(g.getAsJsonObject(), "status"));
                guests.add(row);
            }
            out.add("guests", guests);
            current.add(out);
        }
        Map<String, Object> answer = ok("worshipEvents", current);
        answer.put("pastEvents", past);
        return answer;
    }

    private Object reply(JsonObject user, Request r) {
        JsonObject event = find("worshipEvents", r.get("worshipEventId"));
        String status = r.get("status", "");
        if (!status.equals("accept") && !status.equals("reject")) return fail("Unknown reply");
        if (event != null) {
            for (JsonElement g : event.getAsJsonArray("guests")) {
                if (str(g.getAsJsonObject(), "userId").equals(str(user, "userId"))) {
                    g.getAsJsonObject().addProperty("status", status);
                    return okMessage("Saved");
                }
            }
        }
        return fail("You are not invited to this event");
    }

    private Object createInfo(JsonObject user) {
        Map<String, Object> answer = ok("religion", religionBackgrounds());
        answer.put("ancestors", pickAncestors(user));
        answer.put("friends", friends(user));
        return answer;
    }

    private Object editInfo(JsonObject user, Request r) throws Exception {
        return withOwnEvent(user, r, ev -> {
            JsonObject out = copy(ev, "id", "name", "description", "allowPublic");
            String[][] keys = {{"display_name", "displayName"}, {"display_time_new", "displayTimeNew"},
                    {"display_time_lunar", "displayTimeLunar"}, {"display_itemDialog", "displayItemDialog"},
                    {"religion_id", "religionId"}, {"background_id", "backgroundId"}, {"start_date", "startDate"}, {"end_date", "endDate"}};
            for (String[] k : keys) out.addProperty(k[0], str(ev, k[1]));
            JsonArray selFriends = new JsonArray();
            for (JsonElement g : ev.getAsJsonArray("guests")) selFriends.add(str(g.getAsJsonObject(), "userId"));
            Map<String, Object> answer = ok("worshipEvent", out);
            answer.put("religion", religionBackgrounds());
            answer.put("ancestors", pickAncestors(user));
            answer.put("selAncestors", ev.getAsJsonArray("ancestors"));
            answer.put("friends", friends(user));
            answer.put("selFriends", selFriends);
            return answer;
        });
    }

    /** Creates an event (event null) or overwrites the given one from the form of the launch or setting page. */
    private Object saveEvent(JsonObject user, Request r, JsonObject event) {
        String name = r.get("MultiWorship[name]", "").trim();
        String start = date(r.get("MultiWorship[start_date]", ""));
        String end = date(r.get("MultiWorship[end_date]", ""));
        JsonArray ancestors = indexed(r, "ancestors");
        if (name.isEmpty()) return fail("Please enter the event name");
        if (start.isEmpty() || end.isEmpty() || end.compareTo(start) < 0) return fail("Please choose a valid start and end time");
        if (ancestors.size() == 0) return fail("Please select at least one ancestor");
        boolean created = event == null;
        if (created) {
            event = new JsonObject();
            event.addProperty("id", String.valueOf(store.nextId("worshipEvent")));
            event.addProperty("userId", str(user, "userId"));
            for (String k : new String[]{"displayName", "displayTimeNew", "displayTimeLunar", "displayItemDialog"}) event.addProperty(k, "Y");
            event.add("guests", new JsonArray());
            store.list("worshipEvents").add(event);
        } else {
            event.addProperty("displayName", r.get("display_name", "Y"));
            event.addProperty("displayTimeNew", r.get("display_time_new", "Y"));
            event.addProperty("displayTimeLunar", r.get("display_time_lunar", "Y"));
            event.addProperty("displayItemDialog", r.get("display_itemDialog", "Y"));
        }
        event.addProperty("name", name);
        event.addProperty("description", r.get("MultiWorship[description]", ""));
        event.addProperty("startDate", start);
        event.addProperty("endDate", end);
        event.addProperty("allowPublic", r.get("MultiWorship[allowPublic]", "active"));
        event.addProperty("religionId", r.get("MultiWorship[religion_id]", str(event, "religionId")));
        event.addProperty("backgroundId", r.get("background_id", str(event, "backgroundId")));
        event.add("ancestors", ancestors);
        JsonArray guests = new JsonArray();
        for (JsonElement id : indexed(r, "friend_item")) {
            String before = guestStatus(event, id.getAsString());
            JsonObject guest = new JsonObject();
            guest.addProperty("userId", id.getAsString());
            guest.addProperty("status", before == null ? "pending" : before);
            guests.add(guest);
        }
        event.add("guests", guests);
        return okMessage(created ? "Event created" : "Saved");
    }

    private Object scene(JsonObject user, Request r) {
        JsonObject ev = find("worshipEvents", r.get("worshipEventId"));
        String me = str(user, "userId");
        if (ev == null || !(me.equals(str(ev, "userId")) || "accept".equals(guestStatus(ev, me)) || "active".equals(str(ev, "allowPublic")))) {
            return fail("Event not found");
        }
        JsonObject out = copy(ev, "name", "religionId", "displayName", "displayTimeNew", "displayTimeLunar", "displayItemDialog");
        out.addProperty("worshipEventId", str(ev, "id"));
        JsonObject bg = find("eventBackgrounds", str(ev, "backgroundId"));
        out.addProperty("background", bg == null ? "" : str(bg, "path"));
        out.add("ancestors", eventAncestors(ev));
        // The offerings bought at the event (api/worshipEvent/buyOblation, in WorshipRoutes) and the shop's catalogue.
        Map<String, Object> answer = new WorshipRoutes(store).altar("event", str(ev, "id"));
        for (Map.Entry<String, JsonElement> e : out.entrySet()) answer.put(e.getKey(), e.getValue());
        return answer;
    }

    /** The religions with the backgrounds an event can use, as ReligionBg. */
    private JsonArray religionBackgrounds() {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("religions")) {
            JsonObject religion = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("id", str(religion, "id"));
            row.addProperty("name_tw", str(religion, "nameTw"));
            row.addProperty("name_cn", str(religion, "nameCn"));
            row.addProperty("name_en", str(religion, "nameEn"));
            JsonArray backgrounds = new JsonArray();
            for (JsonElement b : store.list("eventBackgrounds")) {
                if (str(b.getAsJsonObject(), "religionId").equals(str(religion, "id"))) backgrounds.add(copy(b.getAsJsonObject(), "id", "path"));
            }
            row.add("background", backgrounds);
            // The event forms take a religion's last background, so one without any is not offered.
            if (backgrounds.size() > 0) out.add(row);
        }
        return out;
    }

    /** The ancestors of "ancestors" in the plans ("memberships") the user is in, as My ancestors lists them. */
    private JsonArray pickAncestors(JsonObject user) {
        JsonArray out = new JsonArray();
        String me = str(user, "userId");
        for (JsonElement e : store.list("ancestors")) {
            JsonObject plan = find("memberships", str(e.getAsJsonObject(), "membershipId"));
            if (plan != null && isMember(plan, me)) {
                out.add(copy(e.getAsJsonObject(), "id", "name"));
            }
        }
        return out;
    }

    /** Everyone else the user can invite: the other users. */
    private JsonArray friends(JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("users")) {
            String id = str(e.getAsJsonObject(), "userId");
            if (id.equals(str(user, "userId"))) continue;
            JsonObject row = new JsonObject();
            row.addProperty("id", id);
            row.addProperty("name", userName(id));
            out.add(row);
        }
        return out;
    }

    private JsonArray eventAncestors(JsonObject ev) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ev.getAsJsonArray("ancestors")) {
            JsonObject a = find("ancestors", id.getAsString());
            if (a == null) continue;
            JsonObject row = copy(a, "name", "dateOfBirth", "profilePicture");
            row.add("death_date", a.get("deathDate"));
            row.addProperty("ancestorId", str(a, "id"));
            for (String lang : new String[]{"tw", "cn", "en"}) {
                row.add("chineseDateOfBirth_" + lang, a.get("date_of_birth_lunar_" + lang));
                row.add("chineseDeathDate_" + lang, a.get("death_date_lunar_" + lang));
            }
            out.add(row);
        }
        return out;
    }

    private static String guestStatus(JsonObject ev, String userId) {
        for (JsonElement g : ev.getAsJsonArray("guests")) {
            if (str(g.getAsJsonObject(), "userId").equals(userId)) return str(g.getAsJsonObject(), "status");
        }
        return null;
    }

    /** The values of key[0], key[1], ... of a form. */
    private static JsonArray indexed(Request r, String key) {
        JsonArray out = new JsonArray();
        for (int i = 0; r.get(key + "[" + i + "]") != null; i++) out.add(r.get(key + "[" + i + "]"));
        return out;
    }

    /** A form date "yyyy-MM-dd HH:mm[:ss]" with the seconds; "" when it is not one. */
    private static String date(String text) {
        text = text.trim();
        if (text.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}")) return text + ":00";
        return text.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}") ? text : "";
    }

    // ---- lectures and family name origins

    private Object lectures(Request r) {
        String category = r.get("categoryId", "");
        if (find("lectureCategories", category) == null) return fail("Category not found");
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : store.list("lectures")) {
            if (str(e.getAsJsonObject(), "categoryId").equals(category)) all.add(e.getAsJsonObject());
        }
        JsonArray lectures = new JsonArray();
        JsonArray featured = new JsonArray();
        Map<JsonObject, JsonObject> rows = new java.util.IdentityHashMap<>();
        for (JsonObject l : all) {
            JsonObject row = copy(l, "titTw", "titCn", "titEn", "excerptTw", "excerptCn", "excerptEn", "thumb");
            for (String lang : new String[]{"zh", "cn", "en"}) {
                row.addProperty("link_" + lang, base + "lecture/view?lectureId=" + str(l, "id") + "&lang=" + lang);
            }
            rows.put(l, row);
            lectures.add(row);
            if (l.get("featured").getAsBoolean()) featured.add(row);
        }
        // The popular ones are the three most viewed.
        all.sort((x, y) -> y.get("views").getAsInt() - x.get("views").getAsInt());
        JsonArray popular = new JsonArray();
        for (int i = 0; i < all.size() && i < 3; i++) popular.add(rows.get(all.get(i)));
        Map<String, Object> answer = ok("lectures", lectures);
        answer.put("featured", featured);
        answer.put("popular", popular);
        return answer;
    }

    private Object nameOriginCategories(Request r) {
        String lang = langKey(r.get("lang"));
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("nameOriginCategories")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("id", c.get("id").getAsInt());
            row.addProperty("title", str(c, "title" + lang));
            row.addProperty("catLongTitle", str(c, "longTitle" + lang));
            row.addProperty("articleCount", String.valueOf(articles(str(c, "id")).size()));
            out.add(row);
        }
        Map<String, Object> answer = ok("categories", out);
        answer.put("articleLink", base + "familyNameOrigins/article?catId=");
        return answer;
    }

    private Object nameOriginArticles(Request r) {
        String lang = langKey(r.get("lang"));
        if (find("nameOriginCategories", r.get("catId")) == null) return fail("Category not found");
        JsonArray out = new JsonArray();
        for (JsonObject a : articles(r.get("catId"))) {
            JsonObject row = new JsonObject();
            row.addProperty("id", a.get("id").getAsInt());
            row.addProperty("title", str(a, "title" + lang));
            row.addProperty("excerpt", str(a, "excerpt" + lang));
            row.addProperty("thumb", str(a, "thumb"));
            row.addProperty("articleLink", base + "familyNameOrigins/article?articleId=" + str(a, "id"));
            out.add(row);
        }
        return ok("articles", out);
    }

    /** An article page, by its id or as the only article of a category. */
    private Object nameOriginPage(Request r) {
        JsonObject article = find("nameOriginArticles", r.get("articleId"));
        if (article == null && r.get("catId") != null && !articles(r.get("catId")).isEmpty()) article = articles(r.get("catId")).get(0);
        String lang = langKey(r.get("lang"));
        return page(article, "title" + lang, "content" + lang);
    }

    private List<JsonObject> articles(String catId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list("nameOriginArticles")) {
            if (str(e.getAsJsonObject(), "catId").equals(catId)) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** "Tw", "Cn" or "En" for the app's language codes (tw/zh, cn, en). */
    private static String langKey(String lang) {
        if ("cn".equals(lang)) return "Cn";
        return "tw".equals(lang) || "zh".equals(lang) ? "Tw" : "En";
    }

    // ---- family trees

    /** The membership plans the user is in, each with its trees, as FamilyTreeMembership. */
    private JsonArray memberships(JsonObject user) {
        String me = str(user, "userId");
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("familyTreeMemberships")) {
            JsonObject m = e.getAsJsonObject();
            if (!isMember(m, me)) continue;
            JsonObject row = new JsonObject();
            row.addProperty("id", m.get("id").getAsInt());
            row.addProperty("name", str(m, "name"));
            row.addProperty("username", userName(str(m, "adminId")));
            JsonArray trees = new JsonArray();
            for (JsonObject t : trees(str(m, "id"))) trees.add(copy(t, "id", "name"));
            row.addProperty("familyTreeCreated", trees.size());
            row.addProperty("familyTreeMax", m.get("familyTreeMax").getAsInt());
            row.addProperty("isAdmin", isAdmin(m, me));
            row.add("familyTree", trees);
            out.add(row);
        }
        return out;
    }

    private Object ancestorTrees(JsonObject user, Request r) {
        JsonArray trees = new JsonArray();
        for (JsonElement e : memberships(user)) {
            for (JsonElement t : e.getAsJsonObject().getAsJsonArray("familyTree")) {
                JsonObject tree = find("familyTrees", str(t.getAsJsonObject(), "id"));
                if (has(tree.getAsJsonArray("ancestorIds"), r.get("ancestorId", ""))) {
                    trees.add(copy(tree, "id", "name"));
                }
            }
        }
        JsonObject membership = new JsonObject();
        membership.add("ancestorTrees", trees);
        JsonArray out = new JsonArray();
        out.add(membership);
        return ok("ancestorTreeMemberships", out);
    }

    private Object createTree(JsonObject user, Request r) {
        JsonObject m = find("familyTreeMemberships", r.get("membershipId"));
        if (m == null || !isAdmin(m, str(user, "userId"))) return fail("Only the family admin can do this");
        if (r.get("name", "").trim().isEmpty()) return fail("Please enter the family tree name");
        if (trees(str(m, "id")).size() >= m.get("familyTreeMax").getAsInt()) return fail("This plan has no family tree left");
        JsonObject tree = new JsonObject();
        int id = store.nextId("familyTree");
        tree.addProperty("id", id);
        tree.addProperty("membershipId", str(m, "id"));
        tree.addProperty("name", r.get("name").trim());
        tree.add("ancestorIds", new JsonArray());
        store.list("familyTrees").add(tree);
        Map<String, Object> answer = okMessage("Saved");
        answer.put("id", id);
        return answer;
    }

    private Object withAdminTree(JsonObject user, Request r, Action<JsonObject> action) throws Exception {
        JsonObject tree = find("familyTrees", r.get("familyTreeId"));
        JsonObject m = tree == null ? null : find("familyTreeMemberships", str(tree, "membershipId"));
        if (m == null || !isAdmin(m, str(user, "userId"))) return fail("Only the family admin can do this");
        return action.run(tree);
    }

    private List<JsonObject> trees(String membershipId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list("familyTrees")) {
            if (str(e.getAsJsonObject(), "membershipId").equals(membershipId)) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The family tree web page: the tree's name and the names of its ancestors. */
    private Object treePage(Request r) {
        JsonObject user = store.find("users", "userId", r.get("userId"));
        JsonObject tree = find("familyTrees", r.get("familyTreeId"));
        if (user == null || !str(user, "token").equals(r.get("accessToken", "-")) || tree == null) return "<html><body>-</body></html>";
        StringBuilder html = new StringBuilder("<html><body><h1>").append(str(tree, "name")).append("</h1><ul>");
        for (JsonElement id : tree.getAsJsonArray("ancestorIds")) {
            JsonObject a = find("ancestors", id.getAsString());
            if (a != null) html.append("<li>").append(str(a, "name")).append("</li>");
        }
        return html.append("</ul><input type=\"file\" accept=\"image/*\"></body></html>").toString();
    }

    // ---- helpers

    private JsonObject find(String list, String id) {
        return id == null ? null : store.find(list, "id", id);
    }

    private String userName(String userId) {
        JsonObject user = store.find("users", "userId", userId);
        if (user == null) return "";
        return user.has("name") ? str(user, "name") : str(user, "username");
    }

    /** A page (as HTML) with an item's title and text; "-" when there is no such item. */
    private static Object page(JsonObject item, String titleKey, String textKey) {
        if (item == null) return "<html><body>-</body></html>";
        return "<html><body><h1>" + str(item, titleKey) + "</h1><p>" + str(item, textKey) + "</p></body></html>";
    }

    private static JsonObject copy(JsonObject from, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) if (from.has(k)) out.add(k, from.get(k));
        return out;
    }
}
