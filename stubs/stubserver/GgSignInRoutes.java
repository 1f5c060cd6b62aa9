/*
 * Stand-in for the GG sign-in server's routes (part of StubServer): authorize, token (authorization code with PKCE,
 * refresh token, external provider token, guest), token validation, profile and QoS events. It keeps the users,
 * codes and tokens it issued and answers from those and the request. Other areas find a user from a GG access token
 * with userIdForToken.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class GgSignInRoutes {
    private static final long TOKEN_LIFETIME_MS = 3600_000;

    private record User(String id, String displayName, String email, String countryCode, String signInMethod,
                        String socialId) {}

    private record Code(String clientId, String redirectUri, String challenge, User user) {}

    private record Token(String clientId, User user, long expiresAt, String socialAccessToken) {}

    private static final AtomicInteger lastUserId = new AtomicInteger(100000);
    private static final Map<String, String> clients = new ConcurrentHashMap<>();
    /** Users by how they sign in: "method/account", "guest/client/device", "facebook/token"... */
    private static final Map<String, User> users = new ConcurrentHashMap<>();
    private static final Map<String, Code> codes = new ConcurrentHashMap<>();
    private static final Map<String, Token> accessTokens = new ConcurrentHashMap<>();
    /** Refresh token to the access token issued with it. */
    private static final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private static final List<JsonObject> qosEvents = Collections.synchronizedList(new ArrayList<>());

    private GgSignInRoutes() {
    }

    public static void register(StubServer stub) {
        stub.route("GET /oauth/v1/authorize", GgSignInRoutes::authorize);
        stub.route("POST /oauth/v1/token", GgSignInRoutes::token);
        // Any caller may ask, and the answer holds only active, whereas token introspection as
        // OAuth defines it requires the caller to be authorised.
        stub.route("POST /oauth/v1/introspect", request ->
                StubServer.Response.json(200, "{\"active\":" + (activeToken(request.param("token")) != null) + "}"));
        stub.route("GET /oauth/v1/profile", GgSignInRoutes::profile);
        stub.route("POST /qos/v1/events", GgSignInRoutes::qos);
    }

    /** The user id a GG access token was issued to, or null when the token is unknown, replaced or expired. */
    public static String userIdForToken(String accessToken) {
        Token token = activeToken(accessToken);
        return token == null ? null : token.user().id();
    }

    /** The QoS events received so far, each as the app sent it. */
    public static List<JsonObject> qosEvents() {
        synchronized (qosEvents) {
            return new ArrayList<>(qosEvents);
        }
    }

    /**
     * Signs in the account named by login_hint (a new account without one) with the requested auth_method and
     * redirects to redirect_uri with a code and the state it got.
     */
    private static StubServer.Response authorize(StubServer.Request request) {
        String redirectUri = request.param("redirect_uri");
        if (redirectUri == null || redirectUri.isEmpty()) return error(400, "invalid_request", "redirect_uri is missing");
        String clientId = request.param("client_id");
        String challenge = request.param("code_challenge");
        String answer;
        if (!"code".equals(request.param("response_type")) || clientId == null || clientId.isEmpty()
                || challenge == null || challenge.isEmpty() || !"S256".equals(request.param("code_challenge_method"))) {
            answer = "error=invalid_request";
        } else {
            // There is no login page or password check: whoever login_hint names is signed in at
            // once, whereas an OAuth authorization server authenticates the user first.
            String method = request.query.getOrDefault("auth_method", "gg");
            String account = request.query.getOrDefault("login_hint", "");
            String key = method + "/" + (account.isEmpty() ? newId() : account);
            User user = user(key, method, account, null, request.query.getOrDefault("lang", ""));
            String code = newId();
            codes.put(code, new Code(clientId, redirectUri, challenge, user));
            answer = "code=" + code;
        }
        String state = request.param("state");
        if (state != null) answer += "&state=" + URLEncoder.encode(state, StandardCharsets.UTF_8);
        return StubServer.Response.redirect(redirectUri + (redirectUri.contains("?") ? "&" : "?") + answer);
    }

    private static StubServer.Response token(StubServer.Request request) throws Exception {
        Map<String, String> form = request.form();
        String clientId = form.get("client_id");
        if (!knownClient(clientId, form.get("client_secret"))) return error(401, "invalid_client", "Unknown client");
        String grantType = String.valueOf(form.get("grant_type"));
        switch (grantType) {
            case "authorization_code": {
                Code code = codes.remove(String.valueOf(form.get("code")));
                String verifier = form.get("code_verifier");
                if (code == null || !code.clientId().equals(clientId) || !code.redirectUri().equals(form.get("redirect_uri"))
                        || verifier == null || !s256(verifier).equals(code.challenge())) {
                    return error(400, "invalid_grant", "The code is unknown, used, or not this client's or verifier's");
                }
                return issue(clientId, code.user(), null);
            }
            case "refresh_token": {
                String accessToken = refreshTokens.remove(String.valueOf(form.get("refresh_token")));
                Token replaced = accessToken == null ? null : accessTokens.remove(accessToken);
                if (replaced == null || !replaced.clientId().equals(clientId)) {
                    return error(400, "invalid_grant", "The refresh token is unknown or already used");
                }
                return issue(clientId, replaced.user(), replaced.socialAccessToken());
            }
            case "external_token": {
                String provider = form.get("provider");
                String token = form.get("token");
                if (!("facebook".equals(provider) || "google".equals(provider)) || token == null || token.isEmpty()) {
                    return error(400, "invalid_request", "A facebook or google token is required");
                }
                // The provider token is never checked with Facebook or Google, so any non-empty
                // one signs in, and social_id is made from its hash rather than read from the
                // provider.
                return issue(clientId, user(provider + "/" + token, provider, "", s256(token).substring(0, 16), ""), token);
            }
            case "guest": {
                String deviceId = form.get("device_id");
                if (deviceId == null || deviceId.isEmpty()) return error(400, "invalid_request", "device_id is missing");
                return issue(clientId, user("guest/" + clientId + "/" + deviceId, "guest", "", null, ""), null);
            }
            default:
                return error(400, "unsupported_grant_type", grantType);
        }
    }

    private static StubServer.Response profile(StubServer.Request request) {
        String authorization = request.header("Authorization");
        Token token = authorization != null && authorization.startsWith("Bearer ")
                ? activeToken(authorization.substring("Bearer ".length())) : null;
        if (token == null) return error(401, "invalid_token", "The access token is not active");
        JsonObject profile = new JsonObject();
        profile.addProperty("user_id", token.user().id());
        profile.addProperty("display_name", token.user().displayName());
        profile.addProperty("email", token.user().email());
        profile.addProperty("country_code", token.user().countryCode());
        return StubServer.Response.json(200, profile.toString());
    }

    /** Keeps a batch whose events all belong to the app named by the "Bearer appId|clientToken" header. */
    private static StubServer.Response qos(StubServer.Request request) {
        String authorization = String.valueOf(request.header("Authorization"));
        int bar = authorization.indexOf('|');
        if (!authorization.startsWith("Bearer ") || bar < 0) return StubServer.Response.json(401, "{\"status\":false}");
        String appId = authorization.substring("Bearer ".length(), bar);
        if (!knownClient(appId, authorization.substring(bar + 1))) return StubServer.Response.json(401, "{\"status\":false}");
        List<JsonObject> batch = new ArrayList<>();
        for (JsonElement event : JsonParser.parseString(request.body).getAsJsonObject().getAsJsonArray("events")) {
            JsonObject parsed = JsonParser.parseString(event.getAsString()).getAsJsonObject();
            if (!parsed.has("app_id") || !appId.equals(parsed.get("app_id").getAsString())) {
                return StubServer.Response.json(400, "{\"status\":false}");
            }
            batch.add(parsed);
        }
        qosEvents.addAll(batch);
        return StubServer.Response.json(200, "{\"status\":true}");
    }

    /** A client is known by the first secret it used; later calls must bring the same one. */
    private static boolean knownClient(String clientId, String secret) {
        if (clientId == null || clientId.isEmpty() || secret == null || secret.isEmpty()) return false;
        // A first call with a non-empty id and secret therefore always passes, whereas an OAuth
        // server knows only clients registered in advance.
        return clients.computeIfAbsent(clientId, id -> secret).equals(secret);
    }

    /**
     * The user signing in that way, made on first sign-in and named after the account (else its id); a guest has no
     * email. The country is the region of lang (e.g. en-US), else VN.
     */
    private static User user(String key, String method, String account, String socialId, String lang) {
        return users.computeIfAbsent(key, k -> {
            String id = String.valueOf(lastUserId.incrementAndGet());
            boolean guest = method.equals("guest");
            String name = !account.isEmpty() ? account : (guest ? "Guest " : "User ") + id;
            String email = guest ? "" : (account.isEmpty() ? "user" + id : account).toLowerCase() + "@" + method + ".example";
            int dash = lang.indexOf('-');
            return new User(id, name, email, dash > 0 ? lang.substring(dash + 1).toUpperCase() : "VN", method, socialId);
        });
    }

    private static StubServer.Response issue(String clientId, User user, String socialAccessToken) {
        String accessToken = newId();
        String refreshToken = newId();
        accessTokens.put(accessToken, new Token(clientId, user, System.currentTimeMillis() + TOKEN_LIFETIME_MS, socialAccessToken));
        refreshTokens.put(refreshToken, accessToken);
        JsonObject result = new JsonObject();
        result.addProperty("access_token", accessToken);
        result.addProperty("token_type", "Bearer");
        result.addProperty("expires_in", TOKEN_LIFETIME_MS / 1000);
        result.addProperty("refresh_token", refreshToken);
        result.addProperty("social_id", user.socialId());
        result.addProperty("social_access_token", socialAccessToken);
        result.addProperty("sign_in_method", user.signInMethod());
        return StubServer.Response.json(200, result.toString());
    }

    private static Token activeToken(String accessToken) {
        Token token = accessToken == null ? null : accessTokens.get(accessToken);
        return token != null && token.expiresAt() > System.currentTimeMillis() ? token : null;
    }

    private static StubServer.Response error(int status, String code, String description) {
        JsonObject error = new JsonObject();
        error.addProperty("error", code);
        error.addProperty("error_description", description);
        return StubServer.Response.json(status, error.toString());
    }

    /** The PKCE S256 transform: base64url, unpadded, of the SHA-256 of the text. */
    private static String s256(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.US_ASCII));
        return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
    }

    private static String newId() {
        byte[] bytes = new byte[24];
        new SecureRandom().nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
