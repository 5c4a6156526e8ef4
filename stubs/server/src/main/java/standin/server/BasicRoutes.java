// Part of the stand-in backend (see StandInServer): the start chain, home screen, notices and accounts.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

class BasicRoutes {
    private final Store store;

    BasicRoutes(Store store) {
        this.store = store;
    }

    void register(StandInServer server) {
        registerAccounts(server);
        server.route("api/basic/getReligionList", r -> ok("religions", store.list("religions")));
        server.route("api/basic/getLogo", r -> ok("logo", store.object("logo")));
        server.route("api/basic/getMenu", r -> ok("menu", store.list("mobile".equals(r.get("type")) ? "menuMobile" : "menuTablet")));
        server.route("api/basic/getVersion", r -> ok("data", store.object("version")));
        server.route("api/basic/AddDeviceToken", this::addDeviceToken);
        server.route("api/basic/getNotice", this::getNotice);
        registerPages(server);
    }

    // Splash pages, guest mode, about pages, contact form and message-board setting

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

    /** Whether new posts on an ancestor's message board wait for approval (needApproval Y/N); family admins only. */
    private Object editMessageBoardSetting(Request r) {
        if (store.user(r.get("userId"), r.get("token")) == null) return fail("Please log in again");
        String needApproval = r.get("needApproval", "");
        JsonObject ancestor = store.find("ancestors", "id", r.get("ancestorId", ""));
        if (ancestor == null || !(needApproval.equals("Y") || needApproval.equals("N"))) return fail("Invalid setting");
        JsonObject plan = store.find("memberships", "id", ancestor.get("membershipId").getAsString());
        if (plan == null || !plan.get("adminId").getAsString().equals(r.get("userId"))
                || java.time.LocalDate.parse(plan.get("validUntil").getAsString()).isBefore(java.time.LocalDate.now())) {
            return fail("Only the plan's family admin can change this memorial page.");
        }
        ancestor.addProperty("needApproval", needApproval.equals("Y"));
        return okMessage("Saved");
    }

    static Map<String, Object> okMessage(String text) {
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
        if (store.user(r.get("userId"), r.get("token")) == null) return fail("Please log in again");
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

    // Accounts: login, sign-up (e-mail, SMS code, Facebook, WeChat), passwords and member information

    private static final Random RANDOM = new Random();

    private void registerAccounts(StandInServer server) {
        server.route("api/basic/getMobilePrefix", r -> ok("data", store.list("mobilePrefixes")));
        server.route("api/basic/GetSystemParma", this::getSystemParma);
        server.route("api/member/freePlanInfo", r -> {
            Map<String, Object> answer = ok();
            for (Map.Entry<String, JsonElement> e : store.object("freePlanInfo").entrySet()) answer.put(e.getKey(), e.getValue());
            return answer;
        });
        server.route("api/member/loginEmailMobile", this::loginEmailMobile);
        server.route("api/member/loginSocial", this::loginSocial);
        server.route("api/member/weChatWriteState", this::weChatWriteState);
        server.route("api/member/weChatWriteToken", this::weChatWriteToken);
        server.route("api/member/loginWeChatUser", this::loginWeChatUser);
        server.route("api/member/register", this::registerEmail);
        server.route("api/member/registerGetSMSCode", this::registerGetSMSCode);
        server.route("api/member/registerValidateSMSCode", this::registerValidateSMSCode);
        server.route("api/member/registerSMS", this::registerSMS);
        server.route("api/member/registerSocial", this::registerSocial);
        server.route("api/member/forgotPassword", this::forgotPassword);
        server.route("api/member/forgetPasswordGetSMSCode", this::forgetPasswordGetSMSCode);
        server.route("api/member/forgetPasswordValidateSMSCode", this::forgetPasswordValidateSMSCode);
        server.route("api/member/getUserInfo", this::getUserInfo);
        server.route("api/member/changePassword", this::changePassword);
        server.route("api/member/editMemberInfo", this::editMemberInfo);
    }

    /** The system parameters named by metaKey[], e.g. legalDisclaimerEn. */
    private Object getSystemParma(Request r) {
        JsonObject params = store.object("systemParams");
        String key = r.get("metaKey[]", "");
        if (!params.has(key)) return fail("Unknown parameter " + key);
        JsonObject result = new JsonObject();
        result.add(key, params.get(key));
        return ok("result", result);
    }

    private Object loginEmailMobile(Request r) {
        String field = "mobile".equals(r.get("method")) ? "mobile" : "email";
        JsonObject user = store.find("users", field, r.get("username", ""));
        if (user == null || user.has("closed") || !user.get("verified").getAsBoolean()) return fail("This account does not exist.");
        if (!user.get("password").getAsString().equals(r.get("password"))) return fail("The password is wrong.");
        return login(user);
    }

    /** A new session token for the user, with a welcome. */
    private Map<String, Object> login(JsonObject user) {
        user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        Map<String, Object> answer = ok("message", message("Welcome, " + user.get("firstname").getAsString() + "."));
        answer.put("userId", user.get("userId").getAsInt());
        answer.put("token", user.get("token").getAsString());
        return answer;
    }

    private Object loginSocial(Request r) {
        JsonObject user = socialUser("Facebook", r.get("social_id", ""));
        if (user != null) return login(user);
        Map<String, Object> answer = fail("This Facebook account has not signed up yet.");
        answer.put("status", "1");
        return answer;
    }

    private JsonObject socialUser(String channel, String socialId) {
        if (socialId.isEmpty()) return null;
        for (JsonElement e : store.list("users")) {
            JsonObject user = e.getAsJsonObject();
            if (channel.equalsIgnoreCase(user.get("soc_ch_type").getAsString()) && user.has("socialId") && !user.has("closed")
                    && socialId.equals(user.get("socialId").getAsString())) return user;
        }
        return null;
    }

    /** Keeps the state of a WeChat authorisation and gives its api id. */
    private Object weChatWriteState(Request r) {
        if (r.get("state", "").isEmpty()) return fail("No state");
        JsonObject auth = new JsonObject();
        auth.addProperty("apiId", String.valueOf(store.nextId("weChatApi")));
        auth.addProperty("state", r.get("state"));
        store.list("weChatAuths").add(auth);
        return ok("data", auth.get("apiId").getAsString());
    }

    private Object weChatWriteToken(Request r) {
        JsonObject auth = store.find("weChatAuths", "apiId", r.get("apid", ""));
        if (auth == null || r.get("openid", "").isEmpty()) return fail("Unknown WeChat authorisation");
        for (String key : new String[]{"token", "rtoken", "openid", "unionid", "expiresin", "scope", "code"}) {
            auth.addProperty(key, r.get(key, ""));
        }
        return ok("data", auth.get("apiId").getAsString());
    }

    private Object loginWeChatUser(Request r) {
        JsonObject auth = store.find("weChatAuths", "apiId", r.get("apiid", ""));
        if (auth == null || !r.get("openid", "").equals(auth.has("openid") ? auth.get("openid").getAsString() : null)) {
            return fail("Unknown WeChat authorisation");
        }
        String weChatId = r.get("unionid", r.get("openid"));
        JsonObject user = socialUser("wechat", weChatId);
        JsonObject data = new JsonObject();
        data.addProperty("userID", user == null ? null : user.get("userId").getAsString());
        data.addProperty("weChatID", weChatId);
        data.addProperty("type", "wechat");
        data.addProperty("existingUser", user != null);
        return ok("data", data);
    }

    private JsonObject newUser(String channel, Request r) {
        JsonObject user = new JsonObject();
        user.addProperty("userId", store.nextId("user"));
        user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        user.addProperty("soc_ch_type", channel);
        user.addProperty("mob_first", "0");
        user.addProperty("verified", true);
        for (String key : new String[]{"email", "password", "firstname", "lastname", "dateOfBirth", "gender"}) {
            user.addProperty(key, r.get(key, ""));
        }
        user.addProperty("username", r.get("firstname", "") + " " + r.get("lastname", ""));
        user.addProperty("freePlan", "Y".equals(r.get("getFreePlan")));
        store.list("users").add(user);
        return user;
    }

    private Object registerEmail(Request r) {
        for (String key : new String[]{"email", "password", "firstname", "lastname"}) {
            if (r.get(key, "").isEmpty()) return fail("Please fill in every field marked *.");
        }
        if (!r.get("password").equals(r.get("confirmPassword"))) return fail("The passwords do not match.");
        if (store.find("users", "email", r.get("email")) != null) return fail("This e-mail address is already registered.");
        return registered(newUser("email", r), "You have signed up. Please log in.");
    }

    private Map<String, Object> registered(JsonObject user, String text) {
        Map<String, Object> answer = ok("message", message(text));
        answer.put("userID", user.get("userId").getAsString());
        return answer;
    }

    /** Makes an SMS code for the number and "sends" it (to the log). */
    private void sendSmsCode(String purpose, String mobile) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        store.list("smsCodes").add(smsCode(purpose, mobile, code));
        StandInServer.log("SMS to " + mobile + ": your code is " + code);
    }

    private static JsonObject smsCode(String purpose, String mobile, String code) {
        JsonObject sms = new JsonObject();
        sms.addProperty("purpose", purpose);
        sms.addProperty("mobile", mobile);
        sms.addProperty("code", code);
        return sms;
    }

    /** Uses up the code if it is the last one sent to the number for that purpose. */
    private boolean checkSmsCode(String purpose, String mobile, String code) {
        JsonArray codes = store.list("smsCodes");
        for (int i = codes.size() - 1; i >= 0; i--) {
            JsonObject sms = codes.get(i).getAsJsonObject();
            if (!sms.get("purpose").getAsString().equals(purpose) || !sms.get("mobile").getAsString().equals(mobile)) continue;
            if (!sms.get("code").getAsString().equals(code)) return false;
            codes.remove(i);
            return true;
        }
        return false;
    }

    private static Map<String, Object> smsFail(String text, String error, Object user) {
        Map<String, Object> message = new LinkedHashMap<>(message(text));
        message.put("data", error);
        message.put("user", user == null ? null : String.valueOf(user));
        Map<String, Object> answer = fail(text);
        answer.put("message", message);
        return answer;
    }

    private Object registerGetSMSCode(Request r) {
        String number = r.get("mobileNumber", "");
        String mobile = r.get("codePrefix", "") + number;
        if (!number.matches("[0-9]{7,15}") || r.get("password", "").length() < 6) {
            return smsFail("Please check the mobile number and password.", "0", null);
        }
        JsonObject user = store.find("users", "mobile", mobile);
        if (user != null && user.get("verified").getAsBoolean()) {
            return smsFail("This mobile number is already registered.", "1", user.get("userId").getAsInt());
        }
        if (user == null) {
            user = new JsonObject();
            user.addProperty("userId", store.nextId("user"));
            user.addProperty("mobile", mobile);
            user.addProperty("username", mobile);
            user.addProperty("soc_ch_type", "mobilephone");
            user.addProperty("mob_first", "1");
            user.addProperty("verified", false);
            for (String key : new String[]{"email", "firstname", "lastname", "dateOfBirth", "gender"}) user.addProperty(key, "");
            store.list("users").add(user);
        }
        user.addProperty("password", r.get("password"));
        user.addProperty("token", r.get("token", ""));
        sendSmsCode("register", mobile);
        if (user.has("smsValidated")) {
            return smsFail("This mobile number has not been verified yet. A new code has been sent.", "2", user.get("userId").getAsInt());
        }
        user.addProperty("smsValidated", false);
        Map<String, Object> answer = ok("data", user.get("userId").getAsString());
        answer.put("message", message("An SMS code has been sent to " + mobile + "."));
        return answer;
    }

    private Object registerValidateSMSCode(Request r) {
        JsonObject user = store.find("users", "userId", r.get("user", ""));
        String mobile = r.get("codePrefix", "") + r.get("mobileNumber", "");
        if (user == null || !mobile.equals(user.get("mobile").getAsString())) return fail("Unknown registration.");
        if (!checkSmsCode("register", mobile, r.get("smsCode", ""))) return fail("The SMS code is wrong.");
        user.addProperty("smsValidated", true);
        Map<String, Object> answer = ok("data", "1");
        answer.put("message", message("Your mobile number is verified."));
        return answer;
    }

    private Object registerSMS(Request r) {
        JsonObject user = store.find("users", "userId", r.get("user", ""));
        if (user == null || !user.get("mobile").getAsString().equals(r.get("mobileNumber"))) return fail("Unknown registration.");
        if (!"1".equals(r.get("validationStatus")) || !user.get("smsValidated").getAsBoolean()) {
            return fail("Your mobile number is not verified.");
        }
        user.addProperty("verified", true);
        user.addProperty("freePlan", "Y".equals(r.get("getFreePlan")));
        return registered(user, "You have signed up.");
    }

    private Object registerSocial(Request r) {
        String channel = "WeChat".equals(r.get("channelType")) ? "wechat" : "Facebook";
        String socialId = r.get("socialID", "");
        if (socialId.isEmpty()) return fail("No " + channel + " account given.");
        if (socialUser(channel, socialId) != null) return fail("This " + channel + " account has already signed up.");
        JsonObject user = newUser(channel, r);
        user.addProperty("socialId", socialId);
        return registered(user, "You have signed up with " + channel + ".");
    }

    private Object forgotPassword(Request r) {
        JsonObject user = store.find("users", "email", r.get("email", ""));
        if (user == null) return fail("No account uses this e-mail address.");
        StandInServer.log("Mail to " + r.get("email") + ": a link to reset your password");
        return ok("message", message("A link to reset your password has been sent to " + r.get("email") + "."));
    }

    private Map<String, Object> resetAnswer(String text, String number, String prefix) {
        Map<String, Object> message = new LinkedHashMap<>(message(text));
        message.put("mobileNumber", number);
        message.put("codePrefix", prefix);
        return ok("message", message);
    }

    private Object forgetPasswordGetSMSCode(Request r) {
        String mobile = r.get("codePrefix", "") + r.get("mobileNumber", "");
        JsonObject user = store.find("users", "mobile", mobile);
        if (user == null || !user.get("verified").getAsBoolean()) return fail("No account uses this mobile number.");
        sendSmsCode("reset", mobile);
        return resetAnswer("An SMS code has been sent to " + mobile + ".", r.get("mobileNumber"), r.get("codePrefix"));
    }

    private Object forgetPasswordValidateSMSCode(Request r) {
        String mobile = r.get("codePrefix", "") + r.get("mobileNumber", "");
        JsonObject user = store.find("users", "mobile", mobile);
        if (user == null || !checkSmsCode("reset", mobile, r.get("smsCode", ""))) return fail("The SMS code is wrong.");
        if (r.get("password", "").length() < 6) return fail("The password must have at least 6 characters.");
        user.addProperty("password", r.get("password"));
        return resetAnswer("Your password has been changed.", r.get("mobileNumber"), r.get("codePrefix"));
    }

    /** The user whose id and token the request carries, or null. */
    private JsonObject member(Request r) {
        return store.user(r.get("userId", ""), r.get("token"));
    }

    private Object getUserInfo(Request r) {
        JsonObject user = member(r);
        if (user == null) return fail("Please log in again.");
        Map<String, Object> answer = ok();
        for (String key : new String[]{"email", "firstname", "lastname", "dateOfBirth", "gender", "avatar", "soc_ch_type", "mob_first"}) {
            answer.put(key, user.has(key) ? user.get(key).getAsString() : "");
        }
        return answer;
    }

    private Object changePassword(Request r) {
        JsonObject user = member(r);
        if (user == null) return fail("Please log in again.");
        if (!user.get("password").getAsString().equals(r.get("oldPassword"))) return fail("The old password is wrong.");
        if (r.get("newPassword", "").length() < 6) return fail("The password must have at least 6 characters.");
        if (!r.get("newPassword").equals(r.get("confirmPassword"))) return fail("The passwords do not match.");
        user.addProperty("password", r.get("newPassword"));
        return ok("message", message("Your password has been changed."));
    }

    private Object editMemberInfo(Request r) {
        JsonObject user = member(r);
        if (user == null) return fail("Please log in again.");
        JsonObject other = store.find("users", "email", r.get("email", ""));
        if (other != null && other != user) return fail("This e-mail address is already registered.");
        for (String key : new String[]{"email", "firstname", "lastname", "dateOfBirth", "gender"}) user.addProperty(key, r.get(key, ""));
        user.addProperty("username", r.get("firstname", "") + " " + r.get("lastname", ""));
        byte[] avatar = r.file("avatar");
        if (avatar != null) user.addProperty("avatar", store.saveUpload("avatar.jpg", avatar));
        user.addProperty("mob_first", "0");
        return ok("message", message("Your information has been saved."));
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
