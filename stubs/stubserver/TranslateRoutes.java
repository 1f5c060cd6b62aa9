/*
 * Stand-in route of the SDK's translation endpoint (part of the stand-in server). Its "translation" is a plain
 * transform of the request: each word of the text spelled backwards, tagged with the target language, e.g.
 * "Hello world" into "vi" gives "[vi] olleH dlrow".
 */
package stubserver;

import org.json.JSONObject;

public final class TranslateRoutes {

    private TranslateRoutes() {
    }

    public static void register(StubServer stub) {
        stub.route("POST /translate", request -> {
            String text = request.param("text");
            String target = request.param("target");
            if (text == null || target == null || target.isEmpty()) return StubServer.Response.json(400, "{\"error\":\"missing_text_or_target\"}");
            StringBuilder translated = new StringBuilder("[" + target + "]");
            for (String word : text.split(" ")) translated.append(' ').append(new StringBuilder(word).reverse());
            return StubServer.Response.json(200, new JSONObject().put("translatedText", translated.toString()).toString());
        });
    }
}
