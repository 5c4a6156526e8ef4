// Part of the stand-in backend (see StandInServer): the calls of ancestors and memorial pages.
// Ancestors belong to the plans in "memberships" (seed-membership); a plan's admin edits its memorial pages, its
// members read them. Photos, audios, videos and texts share one id counter, as the memorial page
// lists them together on its timeline.
package standin.server;

import static standin.server.BasicRoutes.fail;
import static standin.server.BasicRoutes.ok;
import static standin.server.BasicRoutes.okMessage;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class MemorialRoutes {
    static final String[] ANCESTOR_FIELDS = {"name", "chineseName", "alias", "gender", "dateOfBirth", "deathDate", "birthplace",
            "nationality", "occupation", "education", "achievement", "facebook", "twitter", "sina", "vimeo"};
    static final String[] BACKGROUNDS = {"memorialPage", "photoPage", "audioPage", "videoPage", "collectionPage", "lastWordPage", "messageBoard"};
    /** The lists of a memorial page's items, by the type the app names them with. */
    static final Map<String, String> ITEM_LISTS = Map.of("photo", "memorialPhotos", "audio", "memorialAudios",
            "video", "memorialVideos", "memorialPageContent", "memorialTexts");

    private final Store store;

    MemorialRoutes(Store store) {
        this.store = store;
    }

    void register(StandInServer server) {
        server.route("api/ancestor/getAncestorList", this::getAncestorList);
        server.route("api/ancestor/createAncestor", r -> saveAncestor(r, true));
        server.route("api/ancestor/editAncestor", r -> saveAncestor(r, false));
        server.route("api/ancestor/deleteAncestor", this::deleteAncestor);
        server.route("api/memorialPage/getMemorialPage", this::getMemorialPage);
        server.route("api/memorialPage/editSettingMemorialPage", this::editSetting);
        server.route("api/memorialPage/CreateMemorialPageContent", r -> saveText(r, true));
        server.route("api/memorialPage/EditMemorialPageContent", r -> saveText(r, false));
        server.route("api/memorialPage/RemoveMemorialItem", this::removeItem);
        server.route("api/memorialPage/EditMemorialItem", this::editItem);
        server.route("api/memorialPage/SetBGMemorialPage", r -> setBackground(r, true));
        server.route("api/memorialPage/RemoveBGMemorialPage", r -> setBackground(r, false));
        server.route("api/memorialPage/photo/getPhotoPage", r -> mediaPage(r, "photo", "photoPage", "photos"));
        server.route("api/memorialPage/audio/getAudioPage", r -> mediaPage(r, "audio", "audioPage", "audios"));
        server.route("api/memorialPage/video/getVideoPage", r -> mediaPage(r, "video", "videoPage", "videos"));
        server.route("api/memorialPage/photo/createPhoto", r -> createMedia(r, "photo"));
        server.route("api/memorialPage/audio/createAudio", r -> createMedia(r, "audio"));
        server.route("api/memorialPage/video/createVideo", r -> createMedia(r, "video"));
        server.route("api/memorialPage/collection/getCollectionPage", this::getCollectionPage);
        server.route("api/memorialPage/collection/createCollection", r -> saveCollection(r, true));
        server.route("api/memorialPage/collection/editCollection", r -> saveCollection(r, false));
        server.route("api/memorialPage/collection/deleteCollection", this::deleteCollection);
        server.route("api/memorialPage/lastword/getLastWordPage", this::getLastWordPage);
        server.route("api/memorialPage/lastword/editLastWord", this::editLastWord);
        server.route("api/memorialPage/messageBoard/getMessageBoard", this::getMessageBoard);
        server.route("api/memorialPage/messageBoard/writeMessage", this::writeMessage);
        server.route("api/memorialPage/messageBoard/like", this::like);
        server.route("api/memorialPage/messageBoard/removeMessage", this::removeMessage);
        server.route("api/memorialPage/messageBoard/approveMessage", this::approveMessage);
    }

    // ---- users, plans and rights

    /** The id of the user the request's userId and token name; -1 when they don't match. */
    private int user(Request r) {
        int userId = r.getInt("userId", -1);
        return store.user(String.valueOf(userId), r.get("token")) != null ? userId : -1;
    }

    private static boolean isAdmin(JsonObject plan, int userId) {
        return Store.isAdmin(plan, String.valueOf(userId));
    }

    private static boolean isMember(JsonObject plan, int userId) {
        return Store.isMember(plan, String.valueOf(userId));
    }

    private static boolean isExpired(JsonObject plan) {
        return LocalDate.parse(plan.get("validUntil").getAsString()).isBefore(LocalDate.now());
    }

    private JsonObject planOf(JsonObject ancestor) {
        return store.find("memberships", "id", ancestor.get("membershipId").getAsString());
    }

    /** One request's ancestor with what the user may do with it; null when the user may not see it. */
    private Access access(Request r) {
        int userId = user(r);
        JsonObject ancestor = store.find("ancestors", "id", r.get("ancestorId", ""));
        if (userId < 0 || ancestor == null) return null;
        JsonObject plan = planOf(ancestor);
        if (plan == null || !isMember(plan, userId)) return null;
        return new Access(userId, ancestor, isAdmin(plan, userId) && !isExpired(plan), isExpired(plan));
    }

    private static final class Access {
        final int userId;
        final JsonObject ancestor;
        final boolean canEdit;
        final boolean expired;

        Access(int userId, JsonObject ancestor, boolean canEdit, boolean expired) {
            this.userId = userId;
            this.ancestor = ancestor;
            this.canEdit = canEdit;
            this.expired = expired;
        }
    }

    private static final String NO_ACCESS = "You cannot open this memorial page.";
    private static final String NOT_EDITOR = "Only the plan's family admin can change this memorial page.";

    // ---- ancestors

    private Object getAncestorList(Request r) {
        int userId = user(r);
        if (userId < 0) return fail("Please log in again.");
        JsonArray plans = new JsonArray();
        for (JsonElement e : store.list("memberships")) {
            JsonObject plan = e.getAsJsonObject();
            if (!isMember(plan, userId)) continue;
            JsonArray ancestors = new JsonArray();
            for (JsonElement a : store.list("ancestors")) {
                if (a.getAsJsonObject().get("membershipId").getAsString().equals(plan.get("id").getAsString())) ancestors.add(a);
            }
            JsonObject admin = store.find("users", "userId", plan.get("adminId").getAsString());
            JsonObject item = new JsonObject();
            item.addProperty("id", plan.get("id").getAsString());
            item.addProperty("name", plan.get("name").getAsString());
            item.addProperty("username", admin == null ? "" : admin.get("username").getAsString());
            item.addProperty("ancestorLeft", Math.max(0, limit(plan) - ancestors.size()));
            item.addProperty("isExpired", isExpired(plan));
            item.addProperty("isAdmin", isAdmin(plan, userId));
            item.add("ancestors", ancestors);
            plans.add(item);
        }
        return ok("memberships", plans);
    }

    private static int limit(JsonObject plan) {
        int extra = plan.has("extraAncestor") ? plan.get("extraAncestor").getAsInt() : 0;
        return plan.get("numberOfAncestor").getAsInt() + extra;
    }

    private Object saveAncestor(Request r, boolean create) {
        int userId = user(r);
        JsonObject ancestor;
        JsonObject plan;
        if (create) {
            plan = store.find("memberships", "id", r.get("membershipId", ""));
            if (plan == null || userId < 0 || !isAdmin(plan, userId)) return fail(NOT_EDITOR);
            if (isExpired(plan)) return fail("The plan has expired.");
            int count = 0;
            for (JsonElement a : store.list("ancestors")) {
                if (a.getAsJsonObject().get("membershipId").getAsString().equals(plan.get("id").getAsString())) count++;
            }
            if (count >= limit(plan)) return fail("The plan has no room for another ancestor.");
            ancestor = new JsonObject();
            ancestor.addProperty("id", store.nextId("ancestor"));
            ancestor.addProperty("membershipId", plan.get("id").getAsString());
            ancestor.addProperty("profilePicture", "");
        } else {
            ancestor = store.find("ancestors", "id", r.get("ancestorId", ""));
            plan = ancestor == null ? null : planOf(ancestor);
            if (plan == null || userId < 0 || !isAdmin(plan, userId)) return fail(NOT_EDITOR);
        }
        if (r.get("name", "").trim().isEmpty() || r.get("deathDate", "").isEmpty()) return fail("Please fill in the name and the date of death.");
        for (String field : ANCESTOR_FIELDS) ancestor.addProperty(field, r.get(field, ""));
        Lunar.fill(ancestor);
        byte[] picture = r.file("profilePicture");
        if (picture != null) ancestor.addProperty("profilePicture", store.saveUpload("ancestor.jpg", picture));
        if (create) store.list("ancestors").add(ancestor);
        return okMessage(create ? "The ancestor has been added." : "The ancestor has been saved.");
    }

    private Object deleteAncestor(Request r) {
        Access a = access(r);
        if (a == null || !a.canEdit) return fail(NOT_EDITOR);
        store.list("ancestors").remove(a.ancestor);
        return okMessage("The ancestor has been deleted.");
    }

    // ---- the memorial page and its items

    /** The ancestor as the memorial pages show it, in the app's field names. */
    private JsonObject ancestorView(JsonObject ancestor) {
        JsonObject view = ancestor.deepCopy();
        view.remove("backgrounds");
        view.remove("lastWord");
        return view;
    }

    private Map<String, Object> pageAnswer(Access a, String pageKey, JsonObject page) {
        String background = a.ancestor.has("backgrounds") && a.ancestor.getAsJsonObject("backgrounds").has(pageKey)
                ? a.ancestor.getAsJsonObject("backgrounds").get(pageKey).getAsString() : "";
        page.addProperty("backgroundImage", background);
        page.addProperty("ancestorId", a.ancestor.get("id").getAsString());
        page.addProperty("canEdit", a.canEdit);
        page.addProperty("showExpire", a.expired);
        Map<String, Object> answer = ok("ancestor", ancestorView(a.ancestor));
        answer.put(pageKey, page);
        return answer;
    }

    private List<JsonObject> items(String type, JsonObject ancestor) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : store.list(ITEM_LISTS.get(type))) {
            if (e.getAsJsonObject().get("ancestorId").getAsString().equals(ancestor.get("id").getAsString())) items.add(e.getAsJsonObject());
        }
        return items;
    }

    private static String date(JsonObject item) {
        String year = item.get("year").getAsString();
        String month = item.get("month").getAsString();
        return month.isEmpty() ? year : year + "-" + (month.length() == 1 ? "0" + month : month);
    }

    private Object getMemorialPage(Request r) {
        Access a = access(r);
        if (a == null) return fail(NO_ACCESS);
        List<JsonObject> timeline = new ArrayList<>();
        for (String type : ITEM_LISTS.keySet()) {
            for (JsonObject item : items(type, a.ancestor)) {
                if (!"active".equals(item.get("status").getAsString())) continue;
                JsonObject entry = new JsonObject();
                entry.addProperty("id", item.get("id").getAsInt());
                entry.addProperty("type", type.equals("memorialPageContent") ? item.get("type").getAsString() : type);
                entry.addProperty("name", item.get("title").getAsString());
                entry.addProperty("content", item.get(type.equals("memorialPageContent") ? "content" : "file").getAsString());
                entry.addProperty("thumb", item.has("thumb") ? item.get("thumb").getAsString() : "");
                entry.addProperty("date", date(item));
                entry.addProperty("status", "active");
                timeline.add(entry);
            }
        }
        Comparator<JsonObject> byDate = Comparator.comparing((JsonObject t) -> t.get("date").getAsString()).thenComparing(t -> t.get("id").getAsInt());
        timeline.sort("asc".equals(r.get("sort")) ? byDate : byDate.reversed());
        JsonObject page = new JsonObject();
        for (String key : new String[]{"displayName", "displayYear", "displayYearLunar"}) {
            page.addProperty(key, a.ancestor.has(key) ? a.ancestor.get(key).getAsString() : "Y");
        }
        JsonArray list = new JsonArray();
        timeline.forEach(list::add);
        page.add("timeline", list);
        return pageAnswer(a, "memorialPage", page);
    }

    private Object editSetting(Request r) {
        Access a = access(r);
        if (a == null || !a.canEdit) return fail(NOT_EDITOR);
        for (String key : new String[]{"displayName", "displayYear", "displayYearLunar"}) {
            a.ancestor.addProperty(key, "N".equals(r.get(key)) ? "N" : "Y");
        }
        return okMessage("The display settings have been saved.");
    }

    private Object saveText(Request r, boolean create) {
        Access a = access(r);
        if (a == null || !a.canEdit) return fail(NOT_EDITOR);
        if (r.get("title", "").isEmpty() || r.get("year", "").isEmpty() || r.get("content", "").isEmpty()) {
            return fail("Please fill in the subject, the year and the content.");
        }
        JsonObject item = create ? new JsonObject() : find("memorialPageContent", r.get("itemId", ""), a.ancestor);
        if (item == null) return fail("The memory no longer exists.");
        if (create) {
            item.addProperty("id", store.nextId("memorialItem"));
            item.addProperty("ancestorId", a.ancestor.get("id").getAsString());
            item.addProperty("status", "active");
            store.list("memorialTexts").add(item);
        }
        item.addProperty("type", "link".equals(r.get("type")) ? "link" : "text");
        for (String key : new String[]{"title", "year", "month", "content"}) item.addProperty(key, r.get(key, ""));
        return okMessage(create ? "The memory has been added." : "The memory has been saved.");
    }

    private JsonObject find(String type, String id, JsonObject ancestor) {
        for (JsonObject item : items(type, ancestor)) {
            if (item.get("id").getAsString().equals(id)) return item;
        }
        return null;
    }

    private Object removeItem(Request r) {
        Access a = access(r);
        if (a == null || !a.canEdit) return fail(NOT_EDITOR);
        String type = r.get("type", "");
        JsonObject item = ITEM_LISTS.containsKey(type) ? find(type, r.get("itemId", ""), a.ancestor) : null;
        if (item == null) return fail("The item no longer exists.");
        store.list(ITEM_LISTS.get(type)).remove(item);
        return okMessage("The item has been deleted.");
    }

    private Object editItem(Request r) {
        Access a = access(r);
        if (a == null || !a.canEdit) return fail(NOT_EDITOR);
        String type = r.get("type", "");
        JsonObject item = ITEM_LISTS.containsKey(type) && !type.equals("memorialPageContent") ? find(type, r.get("itemId", ""), a.ancestor) : null;
        if (item == null) return fail("The item no longer exists.");
        String status = "active".equals(r.get("isShowInMemorial")) ? "active" : "inactive";
        if (status.equals("active") && (r.get("year", "").isEmpty() || r.get("month", "").isEmpty())) return fail("Please choose the year and the month.");
        item.addProperty("title", r.get("title", ""));
        item.addProperty("status", status);
        item.addProperty("year", status.equals("active") ? r.get("year") : "");
        item.addProperty("month", status.equals("active") ? r.get("month") : "");
        return okMessage("The item has been saved.");
    }

    private Object setBackground(Request r, boolean set) {
        Access a = access(r);
        if (a == null || !a.canEdit) return fail(NOT_EDITOR);
        String type = r.get("type", "");
        if (!List.of(BACKGROUNDS).contains(type)) return fail("Unknown page.");
        if (!a.ancestor.has("backgrounds")) a.ancestor.add("backgrounds", new JsonObject());
        JsonObject backgrounds = a.ancestor.getAsJsonObject("backgrounds");
        if (set) {
            byte[] image = r.file("background");
            if (image == null) return fail("Please choose a picture.");
            backgrounds.addProperty(type, store.saveUpload("background.jpg", image));
            return okMessage("The background has been set.");
        }
        backgrounds.remove(type);
        return okMessage("The background has been deleted.");
    }

    // ---- photos, audios and videos

    private Object mediaPage(Request r, String type, String pageKey, String listKey) {
        Access a = access(r);
        if (a == null) return fail(NO_ACCESS);
        JsonArray list = new JsonArray();
        for (JsonObject item : items(type, a.ancestor)) {
            JsonObject view = new JsonObject();
            view.addProperty("id", item.get("id").getAsInt());
            view.addProperty(type.equals("photo") ? "title" : "name", item.get("title").getAsString());
            view.addProperty("file", item.get("file").getAsString());
            if (!type.equals("photo")) view.addProperty("backgroundImage", item.get("thumb").getAsString());
            view.addProperty("date", date(item));
            view.addProperty("status", item.get("status").getAsString());
            list.add(view);
        }
        JsonObject page = new JsonObject();
        page.add(listKey, list);
        return pageAnswer(a, pageKey, page);
    }

    private Object createMedia(Request r, String type) {
        Access a = access(r);
        if (a == null || !a.canEdit) return fail(NOT_EDITOR);
        byte[] file = r.file(type);
        if (file == null) return fail("Please choose a file.");
        String status = "active".equals(r.get("isShowInMemorial")) ? "active" : "inactive";
        if (status.equals("active") && (r.get("year", "").isEmpty() || r.get("month", "").isEmpty())) return fail("Please choose the year and the month.");
        JsonObject item = new JsonObject();
        item.addProperty("id", store.nextId("memorialItem"));
        item.addProperty("ancestorId", a.ancestor.get("id").getAsString());
        item.addProperty("title", r.get("title", ""));
        item.addProperty("file", store.saveUpload(type + (type.equals("photo") ? ".jpg" : type.equals("audio") ? ".mp3" : ".mp4"), file));
        byte[] thumb = r.file("thumb");
        if (!type.equals("photo")) item.addProperty("thumb", thumb == null ? "" : store.saveUpload("thumb.jpg", thumb));
        item.addProperty("status", status);
        item.addProperty("year", status.equals("active") ? r.get("year") : "");
        item.addProperty("month", status.equals("active") ? r.get("month") : "");
        store.list(ITEM_LISTS.get(type)).add(item);
        return okMessage("The " + type + " has been uploaded.");
    }

    // ---- family precepts and last words

    private Object getCollectionPage(Request r) {
        Access a = access(r);
        if (a == null) return fail(NO_ACCESS);
        JsonArray list = new JsonArray();
        for (JsonElement e : store.list("precepts")) {
            if (e.getAsJsonObject().get("ancestorId").getAsString().equals(a.ancestor.get("id").getAsString())) list.add(e);
        }
        JsonObject page = new JsonObject();
        page.add("collections", list);
        return pageAnswer(a, "collectionPage", page);
    }

    private JsonObject precept(Access a, String id) {
        JsonObject precept = store.find("precepts", "id", id);
        return precept != null && precept.get("ancestorId").getAsString().equals(a.ancestor.get("id").getAsString()) ? precept : null;
    }

    private Object saveCollection(Request r, boolean create) {
        Access a = access(r);
        if (a == null || !a.canEdit) return fail(NOT_EDITOR);
        if (r.get("title", "").isEmpty() || r.get("collection", "").isEmpty()) return fail("The title and the text are required.");
        JsonObject precept = create ? new JsonObject() : precept(a, r.get("collectionId", ""));
        if (precept == null) return fail("The precept no longer exists.");
        if (create) {
            precept.addProperty("id", String.valueOf(store.nextId("precept")));
            precept.addProperty("ancestorId", a.ancestor.get("id").getAsString());
            store.list("precepts").add(precept);
        }
        precept.addProperty("title", r.get("title"));
        precept.addProperty("text", r.get("collection"));
        return okMessage(create ? "The precept has been added." : "The precept has been saved.");
    }

    private Object deleteCollection(Request r) {
        Access a = access(r);
        if (a == null || !a.canEdit) return fail(NOT_EDITOR);
        JsonObject precept = precept(a, r.get("collectionId", ""));
        if (precept == null) return fail("The precept no longer exists.");
        store.list("precepts").remove(precept);
        return okMessage("The precept has been deleted.");
    }

    private Object getLastWordPage(Request r) {
        Access a = access(r);
        if (a == null) return fail(NO_ACCESS);
        JsonObject page = new JsonObject();
        page.addProperty("text", a.ancestor.has("lastWord") ? a.ancestor.get("lastWord").getAsString() : "");
        return pageAnswer(a, "lastWordPage", page);
    }

    private Object editLastWord(Request r) {
        Access a = access(r);
        if (a == null || !a.canEdit) return fail(NOT_EDITOR);
        a.ancestor.addProperty("lastWord", r.get("text", ""));
        return okMessage("The last words have been saved.");
    }

    // ---- the message board

    private List<JsonObject> board(String list, JsonObject ancestor) {
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement e : store.list(list)) {
            if (e.getAsJsonObject().get("ancestorId").getAsString().equals(ancestor.get("id").getAsString())) entries.add(e.getAsJsonObject());
        }
        return entries;
    }

    /** Whether new entries wait for approval (MessageSettingActivity sets it through BasicRoutes). */
    private static boolean needsApproval(JsonObject ancestor) {
        return ancestor.has("needApproval") && ancestor.get("needApproval").getAsBoolean();
    }

    private static JsonObject entryView(JsonObject entry) {
        JsonObject view = new JsonObject();
        for (String key : new String[]{"id", "name", "content", "date"}) view.add(key, entry.get(key));
        return view;
    }

    private Object getMessageBoard(Request r) {
        Access a = access(r);
        if (a == null) return fail(NO_ACCESS);
        JsonArray posts = new JsonArray();
        JsonArray pendingPosts = new JsonArray();
        JsonArray pendingReplies = new JsonArray();
        List<JsonObject> replies = board("boardReplies", a.ancestor);
        for (JsonObject post : board("boardPosts", a.ancestor)) {
            if (!"approved".equals(post.get("status").getAsString())) {
                pendingPosts.add(entryView(post));
                continue;
            }
            JsonObject view = entryView(post);
            JsonArray likes = post.getAsJsonArray("likes");
            view.addProperty("likes", likes.size());
            view.addProperty("liked", likes.contains(new JsonPrimitive(String.valueOf(a.userId))));
            JsonArray messages = new JsonArray();
            for (JsonObject reply : replies) {
                if (!reply.get("postId").getAsString().equals(post.get("id").getAsString())) continue;
                if ("approved".equals(reply.get("status").getAsString())) messages.add(entryView(reply));
                else pendingReplies.add(entryView(reply));
            }
            view.add("messages", messages);
            posts.add(view);
        }
        JsonObject page = new JsonObject();
        page.add("posts", posts);
        page.addProperty("needApproval", needsApproval(a.ancestor));
        Map<String, Object> answer = pageAnswer(a, "messageBoard", page);
        answer.put("pendingPost", a.canEdit ? pendingPosts : new JsonArray());
        answer.put("pendingMessage", a.canEdit ? pendingReplies : new JsonArray());
        return answer;
    }

    private Object writeMessage(Request r) {
        Access a = access(r);
        if (a == null) return fail(NO_ACCESS);
        if (r.get("name", "").trim().isEmpty() || r.get("content", "").trim().isEmpty()) return fail("Please fill in your name and the message.");
        boolean reply = "message".equals(r.get("type"));
        if (reply && store.find("boardPosts", "id", r.get("post_id", "")) == null) return fail("The message no longer exists.");
        boolean held = !a.canEdit && needsApproval(a.ancestor);
        JsonObject entry = new JsonObject();
        entry.addProperty("id", String.valueOf(store.nextId("boardEntry")));
        entry.addProperty("ancestorId", a.ancestor.get("id").getAsString());
        entry.addProperty("name", r.get("name"));
        entry.addProperty("content", r.get("content"));
        entry.addProperty("date", LocalDate.now().toString());
        entry.addProperty("status", held ? "pending" : "approved");
        if (reply) {
            entry.addProperty("postId", r.get("post_id"));
            store.list("boardReplies").add(entry);
        } else {
            entry.add("likes", new JsonArray());
            store.list("boardPosts").add(entry);
        }
        return okMessage(held ? "Thank you. Your message will show once the family admin approves it." : "Your message has been posted.");
    }

    private Object like(Request r) {
        Access a = access(r);
        if (a == null) return fail(NO_ACCESS);
        JsonObject post = store.find("boardPosts", "id", r.get("post_id", ""));
        if (post == null) return fail("The message no longer exists.");
        JsonArray likes = post.getAsJsonArray("likes");
        JsonPrimitive me = new JsonPrimitive(String.valueOf(a.userId));
        likes.remove(me);
        if ("like".equals(r.get("operate"))) likes.add(me);
        return okMessage("like".equals(r.get("operate")) ? "Liked." : "Unliked.");
    }

    private Object removeMessage(Request r) {
        Access a = access(r);
        if (a == null || !a.canEdit) return fail(NOT_EDITOR);
        String list = "post".equals(r.get("type")) ? "boardPosts" : "boardReplies";
        JsonObject entry = store.find(list, "id", r.get("itemId", ""));
        if (entry == null) return fail("The message no longer exists.");
        store.list(list).remove(entry);
        return okMessage("The message has been removed.");
    }

    private Object approveMessage(Request r) {
        Access a = access(r);
        if (a == null || !a.canEdit) return fail(NOT_EDITOR);
        String list = "post".equals(r.get("type")) ? "boardPosts" : "boardReplies";
        JsonObject entry = store.find(list, "id", r.get("idMessage", ""));
        if (entry == null) return fail("The message no longer exists.");
        if ("Y".equals(r.get("approve"))) entry.addProperty("status", "approved");
        else store.list(list).remove(entry);
        return okMessage("Y".equals(r.get("approve")) ? "The message has been approved." : "The message has been rejected.");
    }
}
