/*
 * Stand-in for the SDK's payment server routes (part of StubServer). A purchase is verified by the store's signature
 * of its JSON (the billing stand-in's public key), must be paid, made by the user of the GG access token, and new;
 * then a reward for its product is granted to that user and kept until the game confirms its delivery.
 */
package stubserver;

import com.android.billingclient.api.BillingClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class PaymentRoutes {
    private static final class Reward {
        final JsonObject json;
        final String userId;
        boolean delivered;

        Reward(JsonObject json, String userId) {
            this.json = json;
            this.userId = userId;
        }
    }

    private static final Map<String, Reward> rewards = new ConcurrentHashMap<>();
    private static final Set<String> usedPurchaseTokens = ConcurrentHashMap.newKeySet();

    private PaymentRoutes() {
    }

    public static void register(StubServer stub) {
        stub.route("POST /payment/verify", PaymentRoutes::verify);
        stub.route("GET /payment/rewards", PaymentRoutes::list);
        stub.route("POST /payment/rewards/verify", PaymentRoutes::confirm);
    }

    private static StubServer.Response verify(StubServer.Request request) throws Exception {
        String userId = user(request);
        if (userId == null) return error(401, "invalid_token", "The access token is not active");
        Map<String, String> form = request.form();
        String data = form.remove("purchase_data");
        String signature = form.remove("signature");
        if (data == null || signature == null || !signedByStore(data, signature)) {
            return error(400, "invalid_purchase", "The purchase is not signed by the store");
        }
        JsonObject purchase = JsonParser.parseString(data).getAsJsonObject();
        if (purchase.get("purchaseState").getAsInt() != 0) return error(402, "not_paid", "The purchase is not paid");
        if (!userId.equals(purchase.get("obfuscatedAccountId").getAsString())) {
            return error(403, "wrong_user", "The purchase was made for another user");
        }
        if (!usedPurchaseTokens.add(purchase.get("purchaseToken").getAsString())) {
            return error(409, "already_verified", "The purchase was verified before");
        }
        JsonObject reward = new JsonObject();
        reward.addProperty("rewardId", UUID.randomUUID().toString());
        reward.addProperty("productId", purchase.get("productId").getAsString());
        reward.addProperty("orderId", purchase.get("orderId").getAsString());
        JsonObject info = new JsonObject();
        form.forEach(info::addProperty);
        reward.add("info", info);
        rewards.put(reward.get("rewardId").getAsString(), new Reward(reward, userId));
        return StubServer.Response.json(200, reward.toString());
    }

    /** The user's rewards not delivered yet. */
    private static StubServer.Response list(StubServer.Request request) {
        String userId = user(request);
        if (userId == null) return error(401, "invalid_token", "The access token is not active");
        JsonArray list = new JsonArray();
        for (Reward reward : rewards.values()) {
            if (reward.userId.equals(userId) && !reward.delivered) list.add(reward.json);
        }
        JsonObject answer = new JsonObject();
        answer.add("rewards", list);
        return StubServer.Response.json(200, answer.toString());
    }

    /** Marks the user's reward delivered, once. */
    private static StubServer.Response confirm(StubServer.Request request) {
        String userId = user(request);
        if (userId == null) return error(401, "invalid_token", "The access token is not active");
        Reward reward = rewards.get(String.valueOf(request.param("reward_id")));
        if (reward == null || !reward.userId.equals(userId)) return error(404, "unknown_reward", "No such reward for this user");
        synchronized (reward) {
            if (reward.delivered) return error(409, "already_delivered", "The reward was confirmed before");
            reward.delivered = true;
        }
        JsonObject answer = reward.json.deepCopy();
        answer.addProperty("delivered", true);
        return StubServer.Response.json(200, answer.toString());
    }

    private static String user(StubServer.Request request) {
        String authorization = request.header("Authorization");
        return authorization == null || !authorization.startsWith("Bearer ") ? null
                : GgSignInRoutes.userIdForToken(authorization.substring("Bearer ".length()));
    }

    private static boolean signedByStore(String data, String signature) throws Exception {
        // storePublicKey is not a Play Billing method and comes from the billing library used
        // here, whereas a check against Google Play would use the licence key from the app's Play
        // Console.
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(Base64.getDecoder().decode(BillingClient.storePublicKey())));
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(key);
        verifier.update(data.getBytes(StandardCharsets.UTF_8));
        try {
            return verifier.verify(Base64.getDecoder().decode(signature));
        } catch (IllegalArgumentException | SignatureException e) {
            return false;
        }
    }

    private static StubServer.Response error(int status, String code, String description) {
        JsonObject error = new JsonObject();
        error.addProperty("error", code);
        error.addProperty("error_description", description);
        return StubServer.Response.json(status, error.toString());
    }
}
