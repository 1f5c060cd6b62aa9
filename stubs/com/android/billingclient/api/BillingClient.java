/*
 * Stand-in for Google Play Billing's BillingClient (the store's billing service can't be had here). Its store sells
 * every well-formed product id (lowercase letters, digits, '_' and '.'), named and priced from the id. A purchase
 * is answered unpaid (PENDING) unless a test has called payNextPurchase() before it; that one purchase is PURCHASED.
 * The store signs each purchase's JSON with its own key, as Play signs real ones; storePublicKey() is the key a
 * server verifies them with. Answers come on the main thread.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class BillingClient {
    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing, and build() does not require it, unlike Play Billing, whose build() throws
         * IllegalArgumentException when pending purchases were not enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new BillingClient(context, listener);
        }
    }

    private static KeyPair storeKey;
    private static boolean payNext;

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean connected;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /** A test's own call: the next purchase is paid. */
    public static synchronized void payNextPurchase() {
        payNext = true;
    }

    /** The store's public key (X.509, base64), which verifies the signature of each purchase's JSON. */
    public static String storePublicKey() {
        return Base64.getEncoder().encodeToString(storeKey().getPublic().getEncoded());
    }

    /**
     * Always reports OK and never calls onBillingServiceDisconnected, unlike Play Billing, where
     * setup can fail and the connection can drop.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        connected = true;
        main.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener detailsListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            // productType is ignored here, whereas Play Billing answers only products of the
            // requested type.
            if (product.productId != null && product.productId.matches("[a-z0-9][a-z0-9._]*")) {
                found.add(new ProductDetails(product.productId));
            }
        }
        BillingResult result = connected ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
        main.post(() -> detailsListener.onProductDetailsResponse(result, connected ? found : Collections.emptyList()));
    }

    /**
     * No purchase screen opens and the activity is unused. The answer is posted at once, so
     * USER_CANCELED never comes, unlike Play Billing, where the user completes or cancels the
     * flow.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
        if (params.products.size() != 1) return new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "One product a purchase");
        ProductDetails product = params.products.get(0).productDetails;
        boolean paid;
        synchronized (BillingClient.class) {
            paid = payNext;
            payNext = false;
        }
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", "GPA." + UUID.randomUUID())
                    .put("packageName", context.getPackageName())
                    .put("productId", product.getProductId())
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", paid ? 0 : 4)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("obfuscatedAccountId", params.obfuscatedAccountId)
                    .put("quantity", 1);
            Purchase purchase = new Purchase(json.toString(), sign(json.toString()));
            main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""),
                    Collections.singletonList(purchase)));
        } catch (JSONException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        return new BillingResult(BillingResponseCode.OK, "");
    }

    private static String sign(String text) throws GeneralSecurityException {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(storeKey().getPrivate());
        signature.update(text.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    private static synchronized KeyPair storeKey() {
        if (storeKey == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                storeKey = generator.generateKeyPair();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        return storeKey;
    }

    static String title(String productId) {
        StringBuilder title = new StringBuilder();
        for (String word : productId.split("[._]+")) {
            if (word.isEmpty()) continue;
            if (title.length() > 0) title.append(' ');
            title.append(word.substring(0, 1).toUpperCase(Locale.ROOT)).append(word.substring(1));
        }
        return title.toString();
    }
}
