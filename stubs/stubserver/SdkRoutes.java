/*
 * Stand-in for the SDK's own endpoints that the vng.com.sdk login screens call: IP info, boot info (login channels,
 * support, notice, ban, policy), the login popup and platform login (guest, email with password).
 * Every answer is computed from the request (the X-Game-Id and X-Country headers the SDK sends, the form) and from
 * what the routes keep: the accounts they created, and the game's settings that a test changes through the public
 * fields below (all reset when a server starts).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class SdkRoutes {
    /** Country of a caller's IP; the loopback caller is in VN unless a test says otherwise. */
    public static final Map<String, String> countries = new ConcurrentHashMap<>();
    /** The login channels: {type, group, title}. */
    public static final List<String[]> channels = new CopyOnWriteArrayList<>();
    /** The support entries; the support is on while there is one. */
    public static final List<String> supportItems = new CopyOnWriteArrayList<>();
    /** Countries where the game is closed, with the message shown there. */
    public static final Map<String, String> bannedCountries = new ConcurrentHashMap<>();
    /** A notice shown before login, or null. */
    public static volatile String notice;
    /** The policy to accept ({title, text}), or null. */
    public static volatile String[] policy;
    /** A page shown once per game at login, or null. */
    public static volatile String popupUrl;
    /** While set, boot info fails with this message. */
    public static volatile String maintenance;

    private static final Map<String, String[]> emailAccounts = new ConcurrentHashMap<>();
    private static final Map<String, String> guestAccounts = new ConcurrentHashMap<>();
    private static final Set<String> popupShown = ConcurrentHashMap.newKeySet();
    private static final AtomicInteger nextUserId = new AtomicInteger(1000);

    private SdkRoutes() {
    }

    public static void register(StubServer stub) {
        countries.clear();
        channels.clear();
        channels.add(new String[] {"EMAIL", "1", "Email"});
        channels.add(new String[] {"GUEST", "2", "Play as guest"});
        channels.add(new String[] {"ZINGID", "3", "Zing ID"});
        supportItems.clear();
        bannedCountries.clear();
        notice = null;
        policy = null;
        popupUrl = null;
        maintenance = null;
        emailAccounts.clear();
        guestAccounts.clear();
        popupShown.clear();
        stub.route("GET /api/ip-info", SdkRoutes::ipInfo);
        stub.route("GET /api/boot-info", SdkRoutes::bootInfo);
        stub.route("GET /api/popup-login", SdkRoutes::popupLogin);
        stub.route("POST /api/login", SdkRoutes::login);
    }

    /** An email account as a test's own setup; returns its user id. */
    public static String addEmailAccount(String email, String password) {
        String userId = String.valueOf(nextUserId.incrementAndGet());
        emailAccounts.put(email, new String[] {password, userId, UUID.randomUUID().toString()});
        return userId;
    }

    private static StubServer.Response ipInfo(StubServer.Request request) {
        String forwarded = request.header("X-Forwarded-For");
        String ip = forwarded != null ? forwarded.split(",")[0].trim() : "127.0.0.1";
        JsonObject data = new JsonObject();
        data.addProperty("ip", ip);
        data.addProperty("country", countries.getOrDefault(ip, "VN"));
        return ok(1, "", data);
    }

    private static StubServer.Response bootInfo(StubServer.Request request) {
        if (request.header("X-Game-Id") == null) {
            return answer(400, 0, "Missing game", null);
        }
        if (maintenance != null) {
            return answer(503, -1, maintenance, null);
        }
        JsonObject data = new JsonObject();
        String country = request.header("X-Country");
        String ban = country == null ? null : bannedCountries.get(country);
        data.addProperty("isArchive", notice != null || ban != null);
        if (notice != null) {
            JsonObject notify = new JsonObject();
            notify.addProperty("isShow", true);
            notify.addProperty("message", notice);
            data.add("notify", notify);
        }
        if (ban != null) {
            JsonObject bann = new JsonObject();
            bann.addProperty("isBanned", true);
            bann.addProperty("message", ban);
            bann.addProperty("buttonText", "Close");
            data.add("bann", bann);
        }
        JsonArray items = new JsonArray();
        for (String[] channel : channels) {
            JsonObject item = new JsonObject();
            item.addProperty("type", channel[0]);
            item.addProperty("group", Integer.parseInt(channel[1]));
            item.addProperty("title", channel[2]);
            items.add(item);
        }
        JsonArray support = new JsonArray();
        for (String title : supportItems) {
            JsonObject item = new JsonObject();
            item.addProperty("title", title);
            support.add(item);
        }
        JsonObject supportInfo = new JsonObject();
        supportInfo.addProperty("isEnabled", !supportItems.isEmpty());
        supportInfo.add("items", support);
        JsonObject loginChannel = new JsonObject();
        loginChannel.add("items", items);
        loginChannel.add("support", supportInfo);
        data.add("loginChannel", loginChannel);
        String[] policyText = policy;
        if (policyText != null) {
            JsonObject content = new JsonObject();
            content.addProperty("title", policyText[0]);
            content.addProperty("text", policyText[1]);
            JsonObject policyInfo = new JsonObject();
            policyInfo.add("content", content);
            policyInfo.addProperty("isCancelable", false);
            policyInfo.add("acceptButton", policyButton("Accept", "accept"));
            policyInfo.add("declineButton", policyButton("Decline", "decline"));
            data.add("policy", policyInfo);
        }
        return ok(1, "", data);
    }

    private static JsonObject policyButton(String text, String action) {
        JsonObject button = new JsonObject();
        button.addProperty("text", text);
        button.addProperty("textColor", "#FFFFFF");
        button.addProperty("backgroundColor", "#1E5AA8");
        button.addProperty("actionType", action);
        return button;
    }

    private static StubServer.Response popupLogin(StubServer.Request request) {
        String url = popupUrl;
        boolean show = url != null && popupShown.add(String.valueOf(request.header("X-Game-Id")));
        JsonObject data = new JsonObject();
        data.addProperty("isShow", show);
        if (show) {
            data.addProperty("url", url);
        }
        return ok(1, "", data);
    }

    private static StubServer.Response login(StubServer.Request request) {
        Map<String, String> form = request.form();
        String type = String.valueOf(form.get("login_type"));
        String email = form.get("email");
        String password = form.get("password");
        switch (type) {
            case "guest": {
                String token = form.get("token");
                String userId = token == null ? null : guestAccounts.get(token);
                if (userId == null) {
                    token = UUID.randomUUID().toString();
                    userId = String.valueOf(nextUserId.incrementAndGet());
                    guestAccounts.put(token, userId);
                }
                return ok(1, "", user(userId, "GUEST", token, null));
            }
            case "email": {
                String[] account = email == null ? null : emailAccounts.get(email);
                if (account == null || !account[0].equals(password)) {
                    return ok(0, "Wrong email or password", null);
                }
                return ok(1, "", user(account[1], "EMAIL", account[2], email));
            }
            default:
                return ok(-2, "Login type " + type + " is not supported", null);
        }
    }

    private static JsonObject user(String userId, String loginType, String token, String email) {
        JsonObject user = new JsonObject();
        user.addProperty("userId", userId);
        user.addProperty("loginType", loginType);
        user.addProperty("oauthen", token);
        user.addProperty("displayName", email != null ? email : "Guest " + userId);
        if (email != null) {
            user.addProperty("email", email);
        }
        return user;
    }

    private static StubServer.Response ok(int returnCode, String message, JsonObject data) {
        return answer(200, returnCode, message, data);
    }

    private static StubServer.Response answer(int status, int returnCode, String message, JsonObject data) {
        JsonObject body = new JsonObject();
        body.addProperty("returnCode", returnCode);
        body.addProperty("returnMessage", message);
        if (data != null) {
            body.add("data", data);
        }
        return StubServer.Response.json(status, body.toString());
    }
}
