// Part of the stand-in backend (see StandInServer): the calls of ancestral hall, offerings and public worship.
// Offerings bought with points are kept in "altarPurchases" ({id, place, placeId, oblationId, userId, username,
// time}); an offering stays on its altar for its duration. Points are the balances of "points" (by user id).
package standin.server;

import static standin.server.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Answers the ancestral hall, offering and public worship calls from the Store's in-memory JSON,
 * so every change lasts only until Store.reset. Every call except the two list calls first
 * resolves the caller and refuses when none matches: either a signed-in user checked by id and
 * token, or, in mode "g", a guest found by session id. A hall is made on the first request for an
 * ancestor of "ancestors" that has none. buy prices every requested offering before it takes any
 * points, then records one purchase for each. altar works out what is still shown by comparing
 * each purchase's time and its offering's duration with the current clock.
 */
class WorshipRoutes {
    private final Store store;

    WorshipRoutes(Store store) {
        this.store = store;
    }

    void register(StandInServer server) {
        server.route("api/ancestorWorship/GetAncestorWorship", this::getAncestorWorship);
        server.route("api/ancestorWorship/GetEditInfo", this::getEditInfo);
        server.route("api/ancestorWorship/editAncestorWorship", this::editAncestorWorship);
        server.route("api/ancestorWorship/buyOblation", r -> buy(r, "ancestor", "ancestorId", "ancestorWorships", "ancestorId"));
        server.route("api/publicWorship/buyOblation", r -> buy(r, "public", "publicWorshipId", "publicWorships", "id"));
        server.route("api/celebrityMemorial/buyOblation", r -> buy(r, "celebrity", "celebrityMemorialId", "celebrityMemorials", "id"));
        server.route("api/worshipEvent/buyOblation", r -> buy(r, "event", "worshipEventId", "worshipEvents", "id"));
        server.route("api/publicWorship/getPublicWorship", r -> list("worship", "publicWorships"));
        server.route("api/celebrityMemorial/getCelebrityMemorial", r -> list("celebrityMemorial", "celebrityMemorials"));
        server.route("api/publicWorship/getPublicWorshipDetail", r -> detail(r, "public", "publicWorships"));
        server.route("api/celebrityMemorial/getCelebrityMemorialDetail", r -> detail(r, "celebrity", "celebrityMemorials"));
    }

    /** The signed-in user the request names (token checked), or the guest of its session id. */
    private JsonObject user(Request r) {
        if ("g".equals(r.get("mode"))) {
            JsonObject guest = store.find("guests", "sessionID", r.get("sid", ""));
            return guest != null && str(guest, "userId").equals(r.get("userId")) ? guest : null;
        }
        return store.user(r.get("userId", ""), r.get("token"));
    }

    private Object getAncestorWorship(Request r) {
        JsonObject user = user(r);
        if (user == null) return BasicRoutes.fail("Please sign in again.");
        JsonObject hall = hall(r.get("ancestorId", ""));
        if (hall == null) return BasicRoutes.fail("No such ancestral hall.");
        JsonObject ancestor = store.find("ancestors", "id", str(hall, "ancestorId"));
        JsonObject background = store.find("altarBackgrounds", "id", str(hall, "backgroundId"));
        JsonObject worship = new JsonObject();
        for (String key : new String[]{"worshipId", "religionId", "backgroundId", "displayItemDialog", "displayName",
                "displayAlbum", "displayTimeNew", "displayTimeLunar"}) {
            worship.add(key, hall.get(key));
        }
        worship.addProperty("backgroundFile", background == null ? "" : str(background, "path"));
        worship.add("backgroundInfo", background == null ? new JsonObject() : background.get("frame"));
        worship.addProperty("canEdit", str(hall, "ownerId").equals(str(user, "userId")) ? 1 : 0);
        // As GetDIYOblation's canEdit: the family admin of the ancestor's plan makes and sees its DIY offerings.
        JsonObject plan = store.find("memberships", "id", str(ancestor, "membershipId"));
        int diy = plan != null && Store.isAdmin(plan, str(user, "userId")) ? 1 : 0;
        worship.addProperty("canEditDIY", diy);
        worship.addProperty("canViewDIY", diy);
        JsonObject view = new JsonObject();
        String[][] keys = {{"id", "id"}, {"name", "name"}, {"date_of_birth", "dateOfBirth"}, {"death_date", "deathDate"},
                {"profile_picture", "profilePicture"}};
        for (String[] k : keys) view.add(k[0], ancestor.get(k[1]));
        for (String k : ancestor.keySet()) if (k.contains("_lunar_")) view.add(k, ancestor.get(k));
        Map<String, Object> answer = altar("ancestor", str(hall, "ancestorId"));
        answer.put("worship", worship);
        answer.put("ancestor", view);
        answer.put("point", String.valueOf(store.points(str(user, "userId"))));
        return answer;
    }

    /**
     * The hall of an ancestor of "ancestors"; one it has not had yet is made with a seeded hall's defaults, owned by the
     * admin of the ancestor's plan. Null when there is no such ancestor.
     */
    private JsonObject hall(String ancestorId) {
        JsonObject ancestor = store.find("ancestors", "id", ancestorId);
        if (ancestor == null) return null;
        JsonObject hall = store.find("ancestorWorships", "ancestorId", ancestorId);
        if (hall != null) return hall;
        JsonObject plan = store.find("memberships", "id", str(ancestor, "membershipId"));
        hall = new JsonObject();
        hall.addProperty("ancestorId", ancestorId);
        hall.addProperty("ownerId", plan == null ? "" : str(plan, "adminId"));
        hall.addProperty("worshipId", String.valueOf(store.nextId("ancestorWorship")));
        hall.addProperty("religionId", "1");
        hall.addProperty("backgroundId", "11");
        for (String key : new String[]{"displayName", "displayTimeNew", "displayTimeLunar", "displayAlbum", "displayItemDialog"}) {
            hall.addProperty(key, "Y");
        }
        store.list("ancestorWorships").add(hall);
        return hall;
    }

    /** The religions with the backgrounds an altar of each may use. */
    private Object getEditInfo(Request r) {
        if (user(r) == null) return BasicRoutes.fail("Please sign in again.");
        JsonArray religions = new JsonArray();
        for (JsonElement e : store.list("religions")) {
            JsonObject religion = e.getAsJsonObject();
            JsonObject bg = names(religion);
            bg.addProperty("id", str(religion, "id"));
            JsonArray backgrounds = new JsonArray();
            for (JsonElement b : store.list("altarBackgrounds")) {
                if (str(b.getAsJsonObject(), "religionId").equals(str(religion, "id"))) backgrounds.add(b);
            }
            bg.add("background", backgrounds);
            religions.add(bg);
        }
        return BasicRoutes.ok("religion", religions);
    }

    private Object editAncestorWorship(Request r) {
        JsonObject user = user(r);
        if (user == null) return BasicRoutes.fail("Please sign in again.");
        JsonObject hall = hall(r.get("ancestorId", ""));
        if (hall == null) return BasicRoutes.fail("No such ancestral hall.");
        if (!str(hall, "ownerId").equals(str(user, "userId"))) return BasicRoutes.fail("You may not change this ancestral hall.");
        JsonObject background = store.find("altarBackgrounds", "id", r.get("background_id", ""));
        if (background == null || !str(background, "religionId").equals(r.get("religion_id"))) {
            return BasicRoutes.fail("Please choose a background of this religion.");
        }
        hall.addProperty("religionId", r.get("religion_id"));
        hall.addProperty("backgroundId", r.get("background_id"));
        hall.addProperty("displayName", r.get("display_name", "Y"));
        hall.addProperty("displayTimeNew", r.get("display_time_new", "Y"));
        hall.addProperty("displayTimeLunar", r.get("display_time_lunar", "Y"));
        hall.addProperty("displayAlbum", r.get("display_album", str(hall, "displayAlbum")));
        hall.addProperty("displayItemDialog", r.get("display_itemDialog", str(hall, "displayItemDialog")));
        Map<String, Object> answer = BasicRoutes.ok();
        answer.put("message", BasicRoutes.message("Saved."));
        return answer;
    }

    /** Buys one offering per oblationId[] for the place, paid with the user's points; refused when short. */
    private Object buy(Request r, String place, String idParam, String places, String placeKey) {
        JsonObject user = user(r);
        if (user == null) return BasicRoutes.fail("Please sign in again.");
        String placeId = r.get(idParam, "");
        if (store.find(places, placeKey, placeId) == null) return BasicRoutes.fail("No such altar.");
        List<String> ids = r.getAll("oblationId[]");
        int total = 0;
        for (String id : ids) {
            JsonObject oblation = oblation(id);
            if (oblation == null) return BasicRoutes.fail("No such offering: " + id);
            total += Integer.parseInt(str(oblation, "price"));
        }
        int balance = store.points(str(user, "userId"));
        if (balance < total) {
            Map<String, Object> answer = BasicRoutes.fail("Not enough points: " + total + " needed, " + balance + " left.");
            answer.put("point", balance);
            return answer;
        }
        store.object("points").addProperty(str(user, "userId"), balance - total);
        JsonArray bought = new JsonArray();
        for (String id : ids) {
            JsonObject purchase = new JsonObject();
            purchase.addProperty("id", String.valueOf(store.nextId("altarPurchase")));
            purchase.addProperty("place", place);
            purchase.addProperty("placeId", placeId);
            purchase.addProperty("oblationId", id);
            purchase.addProperty("userId", str(user, "userId"));
            purchase.addProperty("username", user.has("username") ? str(user, "username") : "Guest");
            purchase.addProperty("time", System.currentTimeMillis());
            store.list("altarPurchases").add(purchase);
            bought.add(offering(purchase));
        }
        Map<String, Object> answer = BasicRoutes.ok("point", balance - total);
        answer.put("oblations", bought);
        return answer;
    }

    private Object list(String key, String places) {
        Map<String, Object> answer = BasicRoutes.ok(key, store.list(places));
        JsonArray religions = new JsonArray();
        for (JsonElement e : store.list("religions")) {
            JsonObject religion = names(e.getAsJsonObject());
            religion.addProperty("id", Integer.parseInt(str(e.getAsJsonObject(), "id")));
            religions.add(religion);
        }
        answer.put("religions", religions);
        return answer;
    }

    /** A public temple or celebrity memorial scene: its own fields plus the altar. */
    private Object detail(Request r, String place, String places) {
        if (user(r) == null) return BasicRoutes.fail("Please sign in again.");
        JsonObject scene = store.find(places, "id", r.get("id", ""));
        if (scene == null) return BasicRoutes.fail("No such altar.");
        Map<String, Object> answer = altar(place, str(scene, "id"));
        for (Map.Entry<String, JsonElement> e : scene.getAsJsonObject("scene").entrySet()) {
            answer.put(e.getKey(), e.getValue());
        }
        answer.put("religionId", scene.get("religion_id").getAsInt());
        return answer;
    }

    /** The catalogue, the offerings now on the altar and its whole history (newest first). */
    Map<String, Object> altar(String place, String placeId) {
        JsonArray now = new JsonArray(), history = new JsonArray();
        for (JsonElement e : store.list("altarPurchases")) {
            JsonObject purchase = e.getAsJsonObject();
            if (!place.equals(str(purchase, "place")) || !placeId.equals(str(purchase, "placeId"))) continue;
            if (oblation(str(purchase, "oblationId")) == null) continue;
            JsonObject offering = offering(purchase);
            history.add(offering);
            if (offering.get("leftTime").getAsInt() > 0) now.add(offering);
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = history.size() - 1; i >= 0; i--) newestFirst.add(history.get(i));
        JsonArray catalogue = store.list("oblationCatalogue").deepCopy();
        JsonObject diy = place.equals("ancestor") ? diyCategory(placeId) : null;
        if (diy != null) catalogue.add(diy);
        Map<String, Object> answer = BasicRoutes.ok("oblationSource", catalogue);
        answer.put("oblations", now);
        answer.put("oblationHistory", newestFirst);
        return answer;
    }

    /** A bought offering as the altar shows it, with the seconds it has left. */
    private JsonObject offering(JsonObject purchase) {
        JsonObject oblation = oblation(str(purchase, "oblationId"));
        long time = purchase.get("time").getAsLong();
        int duration = oblation.get("duration").getAsInt();
        JsonObject o = new JsonObject();
        o.addProperty("id", str(purchase, "id"));
        o.addProperty("nameTw", str(oblation, "name_tw"));
        o.addProperty("nameCn", str(oblation, "name_cn"));
        o.addProperty("nameEn", str(oblation, "name_en"));
        o.addProperty("ftType", str(oblation, "ft_type"));
        o.addProperty("price", str(oblation, "price"));
        o.addProperty("duration", String.valueOf(duration));
        o.addProperty("isCustom", oblation.get("isCustom").getAsInt());
        o.addProperty("userId", str(purchase, "userId"));
        o.addProperty("username", str(purchase, "username"));
        o.addProperty("image", str(oblation, "image"));
        o.addProperty("dateCreate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time)));
        o.addProperty("leftTime", duration - (int) ((System.currentTimeMillis() - time) / 1000));
        return o;
    }

    /** The ancestor's self-defined oblations (the membership seed's "diyOblations") as one more category of the hall's catalogue (ids "D" + itemId), or null. */
    private JsonObject diyCategory(String ancestorId) {
        JsonArray oblations = new JsonArray();
        for (JsonElement e : store.list("diyOblations")) {
            JsonObject diy = e.getAsJsonObject();
            if (!str(diy, "ancestorId").equals(ancestorId)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", "D" + str(diy, "itemId"));
            o.addProperty("ft_type", "normal");
            for (String lang : new String[]{"name_tw", "name_cn", "name_en"}) o.addProperty(lang, str(diy, "name"));
            o.addProperty("price", "0");
            o.addProperty("image", str(diy, "image"));
            o.addProperty("duration", diy.get("duration").getAsInt());
            o.addProperty("isCustom", 1);
            oblations.add(o);
        }
        if (oblations.size() == 0) return null;
        JsonObject sub = new JsonObject(), category = new JsonObject();
        for (JsonObject c : new JsonObject[]{sub, category}) {
            c.addProperty("name_tw", "自訂祭品");
            c.addProperty("name_cn", "自订祭品");
            c.addProperty("name_en", "Self-defined oblations");
            c.addProperty("thumb", str(oblations.get(0).getAsJsonObject(), "image"));
            c.add("hoverThumb", c.get("thumb"));
        }
        sub.add("oblations", oblations);
        category.add("subCate", new JsonArray());
        category.getAsJsonArray("subCate").add(sub);
        return category;
    }

    /** An offering of the catalogue (categories, their sub-categories, their oblations) by id, or a self-defined one. */
    private JsonObject oblation(String id) {
        JsonArray catalogue = store.list("oblationCatalogue").deepCopy();
        JsonObject diy = id.startsWith("D") ? store.find("diyOblations", "itemId", id.substring(1)) : null;
        if (diy != null) catalogue.add(diyCategory(str(diy, "ancestorId")));
        for (JsonElement category : catalogue) {
            for (JsonElement sub : category.getAsJsonObject().getAsJsonArray("subCate")) {
                for (JsonElement o : sub.getAsJsonObject().getAsJsonArray("oblations")) {
                    if (id.equals(str(o.getAsJsonObject(), "id"))) return o.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonObject names(JsonObject religion) {
        JsonObject names = new JsonObject();
        names.addProperty("name_tw", str(religion, "nameTw"));
        names.addProperty("name_cn", str(religion, "nameCn"));
        names.addProperty("name_en", str(religion, "nameEn"));
        return names;
    }
}
