/*
 * Stand-in routes of the SDK's own user server (part of the stand-in server): the user's country, told from the
 * language the client asks in, and account deletion for a user known by a GG access token.
 */
package stubserver;

import java.util.Locale;

public final class GtsdkRoutes {
    private GtsdkRoutes() {
    }

    public static void register(StubServer stub) {
        stub.route("GET /country", request -> {
            String language = request.header("Accept-Language");
            String country = language == null ? "" : Locale.forLanguageTag(language.split(",")[0].trim()).getCountry();
            return StubServer.Response.json(200, "{\"country\":\"" + country + "\"}");
        });
        stub.route("POST /account/delete", request -> {
            String authorization = request.header("Authorization");
            String userId = authorization == null || !authorization.startsWith("Bearer ") ? null
                    : GgSignInRoutes.userIdForToken(authorization.substring("Bearer ".length()));
            if (userId == null) return StubServer.Response.json(401, "{\"error\":\"invalid_token\"}");
            // Nothing is removed: the user and its GG tokens keep working after this answer,
            // unlike a real account deletion.
            return StubServer.Response.json(200, "{\"user_id\":\"" + userId + "\",\"deleted\":true}");
        });
    }
}
