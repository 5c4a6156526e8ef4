// Part of the stand-in backend (see StandInServer): the calls of membership, plans, points and payments.
package standin.server;

import static standin.server.BasicRoutes.fail;
import static standin.server.BasicRoutes.ok;
import static standin.server.BasicRoutes.okMessage;
import static standin.server.Store.has;
import static standin.server.Store.isAdmin;
import static standin.server.Store.isMember;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

class MembershipRoutes {
    private static final String RELOGIN = "Please log in again";

    private final Store store;

    MembershipRoutes(Store store) {
        this.store = store;
    }

    /** A call of a logged-in user: the user's id once the token is checked. */
    private interface UserCall {
        Object handle(Request r, String userId) throws Exception;
    }

    void register(StandInServer server) {
        server.route("api/member/closeMember", user("userId", this::closeMember));
        server.route("api/membership/getMembershipList", user("userId", this::getMembershipList));
        server.route("api/membership/ReplyInvitation", user("userId", this::replyInvitation));
        server.route("api/membership/getMembershipInfo", user("userId", this::getMembershipInfo));
        server.route("api/membership/editMembershipName", user("userId", this::editMembershipName));
        server.route("api/membership/addUser", user("userId", this::addUser));
        server.route("api/membership/cancelInvitation", user("userId", this::cancelInvitation));
        server.route("api/membership/removePendingUser", user("userId", (r, u) -> removeFromPlan(r, u, "pendingMember")));
        server.route("api/membership/removeUser", user("userId", (r, u) -> removeFromPlan(r, u, "memberIds")));
        server.route("api/membership/getPointTransferMembersList", user("userId", this::getPointTransferMembersList));
        server.route("api/membership/transferPoint", user("fromUser", this::transferPoint));
        server.route("api/membership/getAllPointTransferRecords", user("userId", this::getAllPointTransferRecords));
        server.route("api/transaction/getTransaction", user("userId", (r, u) -> ok("record", mine("transactions", u))));
        server.route("api/transaction/getPendingTransaction", user("userId", (r, u) -> ok("record", mine("pendingTransactions", u))));
        server.route("api/transaction/cancelTransaction", user("userId", this::cancelTransaction));
        server.route("api/transaction/uploadReference", user("userId", this::uploadReference));
        server.route("api/payment/buyMembership/buyMembershipList", user("userId", this::buyMembershipList));
        server.route("api/payment/upgradeMembership/upgradeMembershipList", user("userId", this::upgradeMembershipList));
        server.route("api/payment/buyMembership/SubmitBuyMembership", user("userId", (r, u) -> submitOrder(r, u, "buy", "plans")));
        server.route("api/payment/upgradeMembership/SubmitUpgradeMembership", user("userId", (r, u) -> submitOrder(r, u, "upgrade", "plans")));
        server.route("api/payment/topup/topupList", user("userId", (r, u) -> ok("items", store.list("topupItems"))));
        server.route("api/payment/topup/SubmitTopup", user("userId", (r, u) -> submitOrder(r, u, "topup", "topupItems")));
        server.route("api/payment/buyMembership/vertReceipt", user("userId", this::verifyReceipt));
        server.route("api/payment/upgradeMembership/vertReceipt", user("userId", this::verifyReceipt));
        server.route("api/payment/topup/vertReceipt", user("userId", this::verifyReceipt));
        server.route("api/ancestorWorship/GetDIYOblation", user("userId", this::getDIYOblation));
        server.route("api/ancestorWorship/CreateDIYOblation", user("userId", this::saveDIYOblation));
        server.route("api/ancestorWorship/EditDIYOblation", user("userId", this::saveDIYOblation));
        server.route("api/ancestorWorship/DeleteDIYOblation", user("userId", this::deleteDIYOblation));
    }

    /** Checks the token against the user named by idParam (store.list("users"), the accounts). */
    private StandInServer.Handler user(String idParam, UserCall call) {
        return r -> {
            String userId = r.get(idParam, "");
            if (store.user(userId, r.get("token")) == null) return fail(RELOGIN);
            return call.handle(r, userId);
        };
    }

    private Object closeMember(Request r, String userId) {
        JsonObject user = store.find("users", "userId", userId);
        user.addProperty("token", "");
        user.addProperty("closed", true);
        return ok();
    }

    // Plans and invitations

    private Object getMembershipList(Request r, String userId) {
        JsonArray plans = new JsonArray();
        for (JsonElement e : store.list("memberships")) {
            JsonObject m = e.getAsJsonObject();
            if (isMember(m, userId)) plans.add(planRow(m, userId));
        }
        JsonArray invitations = new JsonArray();
        for (JsonElement e : mine("membershipInvitations", userId)) {
            JsonObject i = e.getAsJsonObject().deepCopy();
            JsonObject m = store.find("memberships", "id", i.get("membershipId").getAsString());
            i.addProperty("adminInfo", profile(m.get("adminId").getAsString()).get("name").getAsString());
            copyPlanNames(m, i);
            invitations.add(i);
        }
        Map<String, Object> answer = ok("memberships", plans);
        answer.put("membershipInvitations", invitations);
        answer.put("point", String.valueOf(store.points(userId)));
        return answer;
    }

    private JsonObject planRow(JsonObject m, String userId) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"id", "name", "validUntil", "displayValid"}) row.add(key, m.get(key));
        row.addProperty("isFamilyAdmin", isAdmin(m, userId));
        copyPlanNames(m, row);
        return row;
    }

    private void copyPlanNames(JsonObject membership, JsonObject to) {
        JsonObject plan = store.find("plans", "id", membership.get("planId").getAsString());
        to.add("membershipPlanNameTw", plan.get("nameTw"));
        to.add("membershipPlanNameCn", plan.get("nameCn"));
        to.add("membershipPlanNameEn", plan.get("nameEn"));
    }

    private Object replyInvitation(Request r, String userId) {
        JsonObject invitation = null;
        for (JsonElement e : mine("membershipInvitations", userId)) {
            JsonObject i = e.getAsJsonObject();
            if (i.get("userInvitationId").getAsString().equals(r.get("itemId"))
                    && i.get("membershipId").getAsString().equals(r.get("membershipId"))) invitation = i;
        }
        if (invitation == null || !invitation.get("securityCode").getAsString().equals(r.get("key"))) {
            return fail("This invitation is no longer valid");
        }
        boolean accept = "accept".equals(r.get("type"));
        if (!accept && !"reject".equals(r.get("type"))) return fail("Unknown reply");
        JsonObject m = store.find("memberships", "id", invitation.get("membershipId").getAsString());
        String email = profile(userId).get("email").getAsString();
        JsonArray pending = m.getAsJsonArray("pendingMember");
        for (JsonElement e : pending.deepCopy()) {
            if (email.equals(e.getAsJsonObject().get("email").getAsString())) {
                if (accept) pending.remove(e);
                else find(pending, "email", email).addProperty("status", "reject");
            }
        }
        if (accept) m.getAsJsonArray("memberIds").add(userId);
        store.list("membershipInvitations").remove(invitation);
        return ok();
    }

    private Object getMembershipInfo(Request r, String userId) {
        JsonObject m = store.find("memberships", "id", r.get("membershipId", ""));
        if (m == null || !isMember(m, userId)) return fail("No such membership");
        JsonObject quota = new JsonObject();
        for (String key : new String[]{"numberOfAncestor", "extraAncestor", "numberOfBasicUser", "extraBasicUser",
                "numberOfFamilyAdmin", "storage", "extraStorage", "usedStorage"}) quota.add(key, m.get(key));
        Map<String, Object> answer = ok("membership", quota);
        JsonArray admin = new JsonArray();
        admin.add(profile(m.get("adminId").getAsString()));
        answer.put("familyAdmin", admin);
        answer.put("member", profiles(m.getAsJsonArray("memberIds")));
        answer.put("pendingMember", m.getAsJsonArray("pendingMember"));
        return answer;
    }

    /** The membership the user administers, or null. */
    private JsonObject administered(Request r, String userId) {
        JsonObject m = store.find("memberships", "id", r.get("membershipId", ""));
        return m != null && isAdmin(m, userId) ? m : null;
    }

    private Object editMembershipName(Request r, String userId) {
        JsonObject m = administered(r, userId);
        if (m == null) return fail("Only the family administrator may do this");
        m.addProperty("name", r.get("membershipName", ""));
        return okMessage("Saved");
    }

    private Object addUser(Request r, String userId) {
        JsonObject m = administered(r, userId);
        if (m == null) return fail("Only the family administrator may do this");
        String email = r.get("email", "").trim();
        String inviteeId = userWithEmail(email);
        if (inviteeId == null) return fail("No member uses this e-mail");
        JsonObject invitee = profile(inviteeId);
        JsonArray pending = m.getAsJsonArray("pendingMember");
        if (has(m.getAsJsonArray("memberIds"), invitee.get("id").getAsString()) || find(pending, "email", email) != null) {
            return fail("This member has been invited already");
        }
        int limit = m.get("numberOfBasicUser").getAsInt() + m.get("extraBasicUser").getAsInt();
        if (m.getAsJsonArray("memberIds").size() + pending.size() >= limit) return fail("The plan has no room for more members");
        JsonObject entry = new JsonObject();
        entry.addProperty("id", String.valueOf(store.nextId("pendingMember")));
        entry.addProperty("email", email);
        entry.addProperty("name", invitee.get("name").getAsString());
        entry.addProperty("status", "active");
        pending.add(entry);
        JsonObject invitation = new JsonObject();
        invitation.addProperty("userInvitationId", entry.get("id").getAsString());
        invitation.addProperty("membershipId", m.get("id").getAsString());
        invitation.addProperty("userId", invitee.get("id").getAsString());
        invitation.addProperty("securityCode", Integer.toHexString(store.nextId("securityCode") * 7919).toUpperCase());
        store.list("membershipInvitations").add(invitation);
        return ok();
    }

    private Object cancelInvitation(Request r, String userId) {
        JsonObject m = administered(r, userId);
        if (m == null) return fail("Only the family administrator may do this");
        JsonObject entry = find(m.getAsJsonArray("pendingMember"), "email", r.get("email", ""));
        if (entry == null) return fail("No such invitation");
        m.getAsJsonArray("pendingMember").remove(entry);
        JsonObject invitation = store.find("membershipInvitations", "userInvitationId", entry.get("id").getAsString());
        if (invitation != null) store.list("membershipInvitations").remove(invitation);
        return ok();
    }

    /** Drops a member (memberIds) or an answered invitation (pendingMember) by its itemId. */
    private Object removeFromPlan(Request r, String userId, String list) {
        JsonObject m = administered(r, userId);
        if (m == null) return fail("Only the family administrator may do this");
        JsonArray entries = m.getAsJsonArray(list);
        for (JsonElement e : entries) {
            String id = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
            if (id.equals(r.get("itemId"))) {
                entries.remove(e);
                return ok();
            }
        }
        return fail("No such member");
    }

    // Points

    private Object getPointTransferMembersList(Request r, String userId) {
        JsonObject m = store.find("memberships", "id", r.get("memID", ""));
        if (m == null || !isMember(m, userId)) return fail("No such membership");
        JsonArray admin = new JsonArray();
        admin.add(profile(m.get("adminId").getAsString()));
        Map<String, Object> answer = ok("familyAdmin", admin);
        answer.put("point", String.valueOf(store.points(userId)));
        answer.put("member", profiles(m.getAsJsonArray("memberIds")));
        return answer;
    }

    /** Moves points to the plan's admin or one of its members; refused when the sender is short. */
    private Object transferPoint(Request r, String fromUser) {
        JsonObject m = store.find("memberships", "id", r.get("memID", ""));
        String toUser = r.get("toUser", "");
        int point = r.getInt("point", 0);
        if (m == null || !isMember(m, fromUser)) return refuse("No such membership");
        if (!isMember(m, toUser) || toUser.equals(fromUser)) {
            return refuse("This user is not a member of the plan");
        }
        if (point <= 0) return refuse("Please enter a positive number of points");
        if (store.points(fromUser) < point) return refuse("Not enough points: you have " + store.points(fromUser));
        JsonObject balances = store.object("points");
        balances.addProperty(fromUser, store.points(fromUser) - point);
        balances.addProperty(toUser, store.points(toUser) + point);
        JsonObject record = new JsonObject();
        record.addProperty("transID", "T" + store.nextId("pointTransfer"));
        record.addProperty("dateCreated", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        record.addProperty("memID", m.get("id").getAsString());
        record.addProperty("membershipName", m.get("name").getAsString());
        record.addProperty("fromUserID", fromUser);
        record.addProperty("fromUserName", profile(fromUser).get("name").getAsString());
        record.addProperty("toUserID", toUser);
        record.addProperty("toUserName", profile(toUser).get("name").getAsString());
        record.addProperty("point", String.valueOf(point));
        record.addProperty("isAdmin", isAdmin(m, toUser) ? "Y" : "N");
        record.addProperty("referenceID", "R" + store.nextId("pointTransferReference"));
        store.list("pointTransfers").add(record);
        return ok("msg", "OK");
    }

    /** The transfers the user sent or received, newest first, of one plan when memID is given. */
    private Object getAllPointTransferRecords(Request r, String userId) {
        JsonArray records = new JsonArray();
        JsonArray all = store.list("pointTransfers");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject t = all.get(i).getAsJsonObject();
            boolean mine = userId.equals(t.get("fromUserID").getAsString()) || userId.equals(t.get("toUserID").getAsString());
            if (mine && (r.get("memID", "").isEmpty() || r.get("memID").equals(t.get("memID").getAsString()))) records.add(t);
        }
        return ok("record", records);
    }

    private Map<String, Object> refuse(String text) {
        Map<String, Object> answer = ok("msg", text);
        answer.put("success", false);
        return answer;
    }

    // Transactions

    private JsonObject myTransaction(Request r, String userId) {
        JsonObject t = store.find("pendingTransactions", "id", r.get("transactionId", ""));
        return t != null && userId.equals(t.get("userId").getAsString()) ? t : null;
    }

    private Object cancelTransaction(Request r, String userId) {
        JsonObject t = myTransaction(r, userId);
        String status = t == null ? "" : t.get("status").getAsString();
        if (!status.equals("pending") && !status.equals("incomplete")) return fail("This purchase can no longer be cancelled");
        t.addProperty("status", "cancel");
        return ok();
    }

    private Object uploadReference(Request r, String userId) {
        JsonObject t = myTransaction(r, userId);
        if (t == null || !"incomplete".equals(t.get("status").getAsString())) return fail("No receipt is needed for this purchase");
        if (r.file("image") == null) return fail("Please choose a file");
        t.addProperty("reference", store.saveUpload("receipt.jpg", r.file("image")));
        t.addProperty("status", "pending");
        return ok();
    }

    // Payments

    private Object buyMembershipList(Request r, String userId) {
        Map<String, Object> answer = ok("items", store.list("plans"));
        answer.put("extraDisclaimer", store.object("paymentTerms").get("disclaimer").getAsString());
        return answer;
    }

    /** The plans the user administers with the plans each may move up to. */
    private Object upgradeMembershipList(Request r, String userId) {
        JsonArray memberships = new JsonArray();
        for (JsonElement e : store.list("memberships")) {
            JsonObject m = e.getAsJsonObject();
            if (!isAdmin(m, userId)) continue;
            JsonObject row = new JsonObject();
            row.add("id", m.get("id"));
            row.add("name", m.get("name"));
            row.add("allowPlan", store.find("plans", "id", m.get("planId").getAsString()).get("upgradeTo"));
            memberships.add(row);
        }
        Map<String, Object> answer = ok("memberships", memberships);
        answer.put("items", store.list("plans"));
        answer.put("extraDisclaimer", store.object("paymentTerms").get("disclaimer").getAsString());
        return answer;
    }

    /** Opens an order for an item, pending among the user's transactions until the payment receipt (vertReceipt) settles it. */
    private Object submitOrder(Request r, String userId, String kind, String items) {
        JsonObject item = store.find(items, "id", r.get("itemId", ""));
        if (item == null) return fail("No such item");
        if (!"IAP".equals(r.get("paymentMethod"))) return fail("Unknown payment method");
        JsonObject order = new JsonObject();
        if (kind.equals("upgrade")) {
            JsonObject m = administered(r, userId);
            JsonElement allowed = m == null ? null : store.find("plans", "id", m.get("planId").getAsString()).get("upgradeTo");
            if (allowed == null || !has(allowed.getAsJsonArray(), item.get("id").getAsString())) return fail("This plan cannot be upgraded to that one");
            order.addProperty("membershipId", m.get("id").getAsString());
        }
        order.addProperty("id", String.valueOf(store.nextId("pendingOrder")));
        order.addProperty("userId", userId);
        order.addProperty("date", LocalDate.now().toString());
        order.addProperty("redId", "P" + order.get("id").getAsString());
        order.addProperty("paymentType", "IAP");
        for (String lang : new String[]{"Tw", "Cn", "En"}) order.add("content" + lang, item.get("name" + lang));
        order.addProperty("status", "pending");
        order.addProperty("kind", kind);
        order.addProperty("itemId", item.get("id").getAsString());
        store.list("pendingTransactions").add(order);
        Map<String, Object> answer = ok("pendingOrderId", order.get("id").getAsString());
        answer.put("chargeAmount", item.get("price").getAsInt());
        return answer;
    }

    /**
     * Settles an order with the store's receipt: the purchase must be of the ordered product and
     * completed (purchaseState 0), and each receipt is taken once.
     */
    private Object verifyReceipt(Request r, String userId) {
        JsonObject order = store.find("pendingTransactions", "id", r.get("pendingOrderId", ""));
        if (order == null || !order.has("kind") || !userId.equals(order.get("userId").getAsString()) || !"pending".equals(order.get("status").getAsString())) {
            return fail("No such order");
        }
        String kind = order.get("kind").getAsString();
        JsonObject item = store.find(kind.equals("topup") ? "topupItems" : "plans", "id", order.get("itemId").getAsString());
        JsonObject receipt;
        try {
            receipt = JsonParser.parseString(r.get("receipt", "")).getAsJsonObject();
        } catch (RuntimeException e) {
            return fail("The receipt cannot be read");
        }
        String token = receipt.has("purchaseToken") ? receipt.get("purchaseToken").getAsString() : "";
        if (!receipt.has("productId") || !item.get("productId_Android").getAsString().equals(receipt.get("productId").getAsString())
                || !receipt.has("purchaseState") || receipt.get("purchaseState").getAsInt() != 0
                || token.isEmpty() || store.find("pendingTransactions", "purchaseToken", token) != null) {
            return fail("The payment could not be confirmed");
        }
        order.addProperty("status", "accept");
        order.addProperty("purchaseToken", token);
        String name = item.get("nameEn").getAsString();
        if (kind.equals("topup")) {
            store.object("points").addProperty(userId, store.points(userId) + item.get("point").getAsInt());
        } else if (kind.equals("upgrade")) {
            store.find("memberships", "id", order.get("membershipId").getAsString()).addProperty("planId", item.get("id").getAsString());
        } else {
            JsonObject m = new JsonObject();
            m.addProperty("id", String.valueOf(store.nextId("membership")));
            m.addProperty("name", name);
            m.addProperty("planId", item.get("id").getAsString());
            m.addProperty("validUntil", LocalDate.now().plusYears(1).toString());
            m.addProperty("displayValid", true);
            m.addProperty("adminId", userId);
            m.add("memberIds", new JsonArray());
            m.add("pendingMember", new JsonArray());
            for (String key : new String[]{"numberOfAncestor", "numberOfBasicUser", "numberOfFamilyAdmin", "storage"}) {
                m.addProperty(key, item.get(key).getAsString());
            }
            for (String key : new String[]{"extraAncestor", "extraBasicUser", "extraStorage", "usedStorage"}) m.addProperty(key, "0");
            store.list("memberships").add(m);
        }
        JsonObject record = new JsonObject();
        record.addProperty("userId", userId);
        record.addProperty("date", LocalDate.now().toString());
        record.addProperty("content", name);
        record.addProperty("paymentType", "IAP");
        record.addProperty("redId", order.get("redId").getAsString());
        record.addProperty("chargeAmount", item.get("price").getAsString());
        record.addProperty("currency", "HKD");
        store.list("transactions").add(record);
        return okMessage("Payment confirmed");
    }

    // Self-defined (DIY) oblations

    private Object getDIYOblation(Request r, String userId) {
        JsonArray oblations = new JsonArray();
        for (JsonElement e : store.list("diyOblations")) {
            if (e.getAsJsonObject().get("ancestorId").getAsString().equals(r.get("ancestorId"))) oblations.add(e);
        }
        Map<String, Object> answer = ok("canEdit", adminPlan(userId) != null);
        answer.put("oblations", oblations);
        return answer;
    }

    /** Creates an oblation (no itemId) or changes one; a new picture replaces the old. */
    private Object saveDIYOblation(Request r, String userId) {
        JsonObject plan = adminPlan(userId);
        if (plan == null) return fail("Only a family administrator may do this");
        String name = r.get("name", "").trim();
        if (name.isEmpty() || r.getInt("duration", 0) <= 0) return fail("Please give a name and a duration");
        JsonObject oblation = store.find("diyOblations", "itemId", r.get("itemId", ""));
        if (oblation == null) {
            if (r.file("image") == null || r.getInt("ancestorId", 0) <= 0) return fail("Please choose a picture");
            oblation = new JsonObject();
            oblation.addProperty("itemId", String.valueOf(store.nextId("diyOblation")));
            oblation.addProperty("ancestorId", r.get("ancestorId"));
            oblation.addProperty("membershipName", plan.get("name").getAsString());
            store.list("diyOblations").add(oblation);
        }
        oblation.addProperty("name", name);
        oblation.addProperty("duration", r.get("duration"));
        if (r.file("image") != null) oblation.addProperty("image", store.saveUpload("oblation.jpg", r.file("image")));
        return ok();
    }

    private Object deleteDIYOblation(Request r, String userId) {
        JsonObject oblation = store.find("diyOblations", "itemId", r.get("itemId", ""));
        if (oblation == null || adminPlan(userId) == null) return fail("No such oblation");
        store.list("diyOblations").remove(oblation);
        return ok();
    }

    // Helpers

    private JsonObject adminPlan(String userId) {
        return store.find("memberships", "adminId", userId);
    }

    private static JsonObject find(JsonArray array, String field, String value) {
        for (JsonElement e : array) if (e.getAsJsonObject().get(field).getAsString().equals(value)) return e.getAsJsonObject();
        return null;
    }

    private JsonArray mine(String list, String userId) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : store.list(list)) if (userId.equals(e.getAsJsonObject().get("userId").getAsString())) rows.add(e);
        return rows;
    }

    /** A user's name, e-mail and last login as the member lists show them; accounts name the user. */
    private JsonObject profile(String userId) {
        JsonObject seen = store.find("memberProfiles", "id", userId);
        JsonObject p = seen == null ? new JsonObject() : seen.deepCopy();
        p.addProperty("id", userId);
        JsonObject account = store.find("users", "userId", userId);
        if (account != null && account.has("email")) {
            p.add("name", account.get("username"));
            p.add("email", account.get("email"));
        }
        if (!p.has("name")) p.addProperty("name", "");
        if (!p.has("email")) p.addProperty("email", "");
        return p;
    }

    /** The id of the user with this e-mail, or null. */
    private String userWithEmail(String email) {
        JsonObject account = store.find("users", "email", email);
        if (account != null) return account.get("userId").getAsString();
        JsonObject p = store.find("memberProfiles", "email", email);
        return p == null ? null : p.get("id").getAsString();
    }

    private JsonArray profiles(JsonArray userIds) {
        JsonArray rows = new JsonArray();
        for (JsonElement id : userIds) rows.add(profile(id.getAsString()));
        return rows;
    }
}
