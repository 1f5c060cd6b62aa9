/*
 * Static entry points for the game, all resting on shared, which INIT assigns; calls that use
 * shared need INIT to have succeeded first. Many entry points first store the activity in Utils,
 * and later work such as building kits and showing the loading dialog uses that stored activity.
 * Login goes through a LoginAdapter looked up by login type. Account, payment and reward calls go
 * through callServer with the saved session. Purchases run a fresh BillingClient through
 * queryProducts before the server verifies them. Analytics and social calls forward to their
 * libraries and kits.
 */
package vng.com.gtsdk;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.aihelp.AIHelp;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vng.com.gtsdk.core.helper.ErrorCode;
import vng.com.gtsdk.core.helper.Log;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.listener.GTSDKListener;
import vng.com.gtsdk.core.listener.RemoteConfigListener;
import vng.com.gtsdk.core.listener.TranslateListener;
import vng.com.gtsdk.core.login.adapter.LoginAdapter;
import vng.com.gtsdk.core.login.adapter.LoginListener;
import vng.com.gtsdk.core.model.CustomerSupportInfo;
import vng.com.gtsdk.core.model.GameInfo;
import vng.com.gtsdk.core.model.UserInfo;
import vng.com.gtsdk.core.model.aiHelp.ConversationConfig;
import vng.com.gtsdk.core.model.aiHelp.FaqConfig;
import vng.com.gtsdk.core.model.aiHelp.OperationConfig;
import vng.com.gtsdk.core.social.SocialListener;
import vng.com.gtsdk.core.social.SocialModule;
import vng.com.gtsdk.gtfacebookkit.social.GTFacebookSocial;
import vng.com.gtsdk.ironsource.IronAdapter;
import vng.com.gtsdk.ironsource.PinIronSource;
import vng.com.gtsdk.ironsource.PinLevelPlayRewardedVideoListener;
import vng.com.gtsdk.ironsource.RewardVideo;
import vng.com.gtsdk.gtggidkit.social.GGIDPlatform;
import vng.com.gtsdk.gtloginkit.ViewController.LoginViewController;

/**
 * The SDK's facade. INIT reads the game's configuration (the GTSDK.json asset) and builds the
 * social kits it names and the GG platform; `shared` then holds the game info, the loading
 * indicator and the login form.
 */
public class GTSDK {
    private static final String VERSION = "1.0";
    private static final String CONFIG_FILE = "GTSDK.json";
    /**
     * Tags the runtime-permission request that INIT makes, so the activity can tell that answer
     * apart from others.
     */
    private static final int PERMISSION_REQUEST_CODE = 1001;

    /**
     * Null until INIT gets past parsing gameInfo. The static methods that dereference it, such as
     * onStart, logout and showFormLogin, need INIT to have run first.
     */
    public static GTSDK shared;

    public GameInfo gameInfo;
    /**
     * Kits keyed by the class name from GTSDK.json, in the order INIT built them; the lifecycle,
     * result and logout calls visit them in that order.
     */
    private final LinkedHashMap<String, SocialModule> socialModules = new LinkedHashMap<>();
    /**
     * The socials object of GTSDK.json, or null when the file has none; newSocialModule takes each
     * kit's settings from it.
     */
    private JSONObject socialConfig;
    /**
     * The loading dialog, or null when none has been shown or hideHud has cleared it.
     */
    private Dialog hud;
    private LoginViewController loginForm;

    /**
     * GTSDK.json holds "logEnable", "gameInfo" and "socials": each social kit's class name with
     * its settings. A kit whose class is not in the app is skipped.
     */
    public static void INIT(Activity activity, ArrayList<String> permissions, GTSDKListener listener) {
        // Stored first because newSocialModule reaches the Application through Utils.getActivity()
        // while the kits are being built.
        Utils.setActivity(activity);
        try {
            // Malformed JSON throws JSONException here, which ends in listener.onFail with shared
            // left as it was.
            JSONObject config = new JSONObject(Utils.assetReadJson(activity, CONFIG_FILE));
            // optBoolean gives false when logEnable is missing.
            Log.IS_LOG_ENABLE = config.optBoolean("logEnable");
            GTSDK sdk = new GTSDK();
            // getJSONObject throws when gameInfo is missing or isn't an object, so a config
            // without it fails INIT before shared is set.
            sdk.gameInfo = new Gson().fromJson(config.getJSONObject("gameInfo").toString(), GameInfo.class);
            // From here on shared is live. A kit that fails later still leaves shared pointing at
            // this sdk, holding only the kits built before the failure.
            shared = sdk;

            // Locale.getLanguage() gives the bare language code, for example en on an English
            // device, whatever the country.
            GGIDPlatform.getInstance().setLocale(Locale.getDefault().getLanguage());
            sdk.socialConfig = config.optJSONObject("socials");
            // Without socials the loop runs over nothing and no kit is built.
            Iterator<String> names = sdk.socialConfig == null ? new ArrayList<String>().iterator() : sdk.socialConfig.keys();
            while (names.hasNext()) {
                String name = names.next();
                // Each kit is built by reflection from its class name and its settings; a name
                // whose class isn't present is passed over.
                if (Utils.isClass(name)) sdk.socialModules.put(name, sdk.newSocialModule(Class.forName(name)));
            }

            // Permissions are asked for and onSuccess follows at once; INIT doesn't wait for the
            // user's answer.
            requestPermissions(activity, permissions);
            listener.onSuccess();
        } catch (Exception e) {
            // Reflection wraps an exception thrown by a kit's constructor in
            // InvocationTargetException; unwrapping it reports the kit's own message and cause.
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            Utils.printLog("INIT failed: " + cause);
            listener.onFail(new Error(cause.getMessage(), cause));
        }
    }

    private static void requestPermissions(Activity activity, ArrayList<String> permissions) {
        // Only permissions not yet granted are requested, so when all are granted no dialog
        // appears.
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) missing.add(permission);
        }
        if (!missing.isEmpty()) activity.requestPermissions(missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
    }

    public static String getVersion() {
        return VERSION;
    }

    /**
     * The logged-in user, or null.
     */
    public static UserInfo currentUserInfo() {
        return UserInfo.loadCurrentUser();
    }

    /**
     * The game's activity hands its results here (the social kits' sign-in screens answer
     * through it).
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every kit gets every result, whatever its requestCode, in INIT's order.
        for (SocialModule module : shared.socialModules.values()) module.onActivityResult(requestCode, resultCode, data);
    }

    public static void onStart() {
        // Forwards the activity's onStart to every kit; onStop below mirrors it.
        for (SocialModule module : shared.socialModules.values()) module.onStart();
    }

    public static void onStop() {
        for (SocialModule module : shared.socialModules.values()) module.onStop();
    }

    // ---------------- IronSource rewarded video (vng.com.gtsdk.ironsource) ----------------

    /**
     * Loads IronSourceConfig.json and starts IronSource for the logged-in user (see PinIronSource.init).
     */
    public static void initIronSource(Activity activity, PinLevelPlayRewardedVideoListener listener, PinIronSource.InitIronSourceCallback callback) {
        PinIronSource.init(activity, listener, callback);
    }

    /**
     * Hands each ad network's settings to IronSource: its defaults from the config, then its own metadata.
     */
    public static void setIronSourceAdapter(Activity activity, List<IronAdapter> adapters) {
        // An empty list leaves IronSource untouched.
        for (IronAdapter adapter : adapters) adapter.buildMetaData(activity);
    }

    public static void showVideoAds(Activity activity, RewardVideo rewardVideo) {
        PinIronSource.showVideoAds(activity, rewardVideo);
    }

    public static void initAdQuality(Activity activity) {
        PinIronSource.initAdQuality(activity);
    }

    /**
     * The kit INIT built for the class, or null when GTSDK.json names none.
     */
    public SocialModule getSocialModule(Class<?> moduleClass) {
        // The key is Class.getName(), so a nested kit class must be written with a $ in
        // GTSDK.json, as in a.B$C, to be found. A null class gives null.
        return moduleClass == null ? null : socialModules.get(moduleClass.getName());
    }

    /**
     * A new kit of that class from its GTSDK.json settings, or null when GTSDK.json names none.
     */
    public SocialModule newSocialModule(Class<?> moduleClass) throws ReflectiveOperationException {
        // optJSONObject gives null when the class's entry is missing or isn't an object, for
        // example "a.B": true, and then no kit is built.
        JSONObject settings = moduleClass == null || socialConfig == null ? null : socialConfig.optJSONObject(moduleClass.getName());
        if (settings == null) return null;
        // The kit class needs a public constructor taking Application and JSONObject. Without one,
        // getConstructor throws NoSuchMethodException, which INIT reports as a failure.
        return (SocialModule) moduleClass.getConstructor(Application.class, JSONObject.class)
                .newInstance(Utils.getActivity().getApplication(), settings);
    }

    /**
     * Shows the login form over the activity; the login result goes to the listener.
     */
    public static void showFormLogin(Activity activity, LoginListener listener) {
        Utils.setActivity(activity);
        // A new form is made on each call; shared.loginForm keeps only the latest, which close()
        // dismisses.
        shared.loginForm = new LoginViewController();
        shared.loginForm.show(listener);
    }

    /**
     * Logs the saved user in again through its channel (the session is checked and renewed), or
     * shows the login form when nobody is saved.
     */
    public static void autoLogin(Activity activity, LoginListener listener) {
        UserInfo userInfo = currentUserInfo();
        // With no saved user, the player has to log in through the form.
        if (userInfo == null) {
            showFormLogin(activity, listener);
            return;
        }
        Utils.setActivity(activity);
        // The saved user's login type picks the adapter, and updateSession then checks and renews
        // that session.
        LoginAdapter<?> adapter = loginAdapter(userInfo.type, listener);
        // A null adapter has already failed the listener, so nothing more happens.
        if (adapter != null) adapter.updateSession(userInfo, listener);
    }

    /**
     * Logs in through the channel of that login type (1 Facebook, 3 Google, 5 Guest, 7 Apple,
     * 10 GGID) without the form.
     */
    public static void directLogin(Activity activity, int channel, LoginListener listener) {
        Utils.setActivity(activity);
        LoginAdapter<?> adapter = loginAdapter(channel, listener);
        if (adapter != null) adapter.create(listener);
    }

    private static LoginAdapter<?> loginAdapter(int type, LoginListener listener) {
        // The adapter is looked up by name: UserInfo.stringTypeName(type) followed by
        // LoginAdapter. When forName finds no such adapter, the listener fails with the type in
        // its message and null comes back, so callers stop there.
        LoginAdapter<?> adapter = LoginAdapter.forName(UserInfo.stringTypeName(type) + "LoginAdapter");
        if (adapter == null) listener.onFail(new Error(ErrorCode.UNKOWN.getErrorCodeWithPrefix("Login type " + type + " is not supported.")));
        return adapter;
    }

    /**
     * Logs out of the social kits and the GG platform, and forgets the saved user.
     */
    public static void logout() {
        // Runs even when nobody is logged in; the saved user, when there is one, is forgotten
        // last.
        for (SocialModule module : shared.socialModules.values()) module.logout();
        GGIDPlatform.getInstance().logOut();
        UserInfo userInfo = currentUserInfo();
        if (userInfo != null) userInfo.logout();
    }

    public static boolean deleteAccountEnabled() {
        // The flag comes from gameInfo in GTSDK.json.
        return shared.gameInfo.deleteAccountEnabled;
    }

    /**
     * Asks the user server to delete the current user's account, then logs out.
     */
    public static void deleteAccount(final GTSDKListener listener) {
        // When the feature is disabled in GTSDK.json, the call fails at once without reaching the
        // server.
        if (!deleteAccountEnabled()) {
            listener.onFail(new Error(ErrorCode.UNKOWN.getErrorCodeWithPrefix("Delete account is not available.")));
            return;
        }
        // An empty body still makes callServer send a POST; a null body would have made it a GET.
        callServer("/account/delete", RequestBody.create(new byte[0]), new SocialListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // Logging out before onSuccess means the listener already sees no current user.
                logout();
                listener.onSuccess();
            }

            @Override
            public void onFail(String message) {
                listener.onFail(new Error(message));
            }

            // callServer never calls onCancel, so nothing is needed here.
            @Override
            public void onCancel() {
            }
        });
    }

    // ---------------- Features: customer support, web view, AIHelp, translate, rating, remote config ----------------

    private static final String DEFAULT_SERVER_URL = "https://pp.m.gameportal.example";

    /**
     * The SDK's server: the user URL (the serverURL of GTSDK.json, else the login form's), else the code's default.
     */
    private static String serverURL() {
        // An empty or null user URL falls back to the default.
        String url = Utils.getUserURL();
        return Utils.isTextEmpty(url) ? DEFAULT_SERVER_URL : url;
    }

    /**
     * Opens the SDK server's support page for the logged-in player (when there is one) with the request's server,
     * role, level, guild and text; the listener hears as for showWebView.
     */
    public static void showCustomerSuppport(Activity activity, CustomerSupportInfo info, GTSDKListener listener) {
        Utils.setActivity(activity);
        UserInfo userInfo = currentUserInfo();
        // Each pair is a query parameter name and its value; a player who isn't logged in has no
        // userId.
        String[][] values = {{"userId", userInfo == null ? null : userInfo.userId}, {"serverId", info.serverId},
                {"roleName", info.roleName}, {"level", info.level}, {"guild", info.guild}, {"content", info.content}};
        Uri.Builder url = Uri.parse(serverURL() + "/support").buildUpon();
        // Null values are left out, and appendQueryParameter encodes the rest, so content "hi
        // there" becomes content=hi%20there.
        for (String[] value : values) if (value[1] != null) url.appendQueryParameter(value[0], value[1]);
        showWebView(activity, url.build().toString(), listener);
    }

    /**
     * Shows the web page full screen over the activity. The listener hears onSuccess when the player closes it, or
     * onFail when the URL is no web address or the page fails to load.
     */
    public static void showWebView(Activity activity, String url, GTSDKListener listener) {
        Utils.setActivity(activity);
        // isNetworkUrl accepts only http and https URLs, so a file or market URL, for example,
        // fails here before any UI is built.
        if (!URLUtil.isNetworkUrl(url)) {
            listener.onFail(new Error(ErrorCode.UNKOWN.getErrorCodeWithPrefix("Not a web address: " + url)));
            return;
        }
        // The dialog and the WebView are views, so they are built on the main thread whatever
        // thread the caller is on.
        Utils.runOnMainThread(() -> {
            // A one-slot array, because the lambdas below can only capture effectively final
            // locals yet must change this flag.
            boolean[] failed = {false};
            Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            WebView webView = new WebView(activity);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // Only the first error is reported; later errors are dropped.
                    if (failed[0]) return;
                    // The flag is set before dismiss, because dismiss fires the dismiss listener,
                    // which would otherwise also report onSuccess after the failure.
                    failed[0] = true;
                    dialog.dismiss();
                    listener.onFail(new Error(ErrorCode.NETWORK_ERROR_CODE.getErrorCodeWithPrefix(description)));
                }
            });
            dialog.setOnDismissListener(d -> {
                // A player closing a page that loaded gives onSuccess; after an error this
                // listener stays silent.
                if (!failed[0]) listener.onSuccess();
            });
            dialog.setContentView(webView);
            // Loading starts before the dialog is shown.
            webView.loadUrl(url);
            dialog.show();
        });
    }

    /**
     * Tells AIHelp who the player is: the role as its user, the server, the tags and the game's own data.
     */
    public static void setAIHelpUser(Activity activity, String roleId, String roleName, String serverId, String userTags, JSONObject customData) {
        AIHelp.updateUserInfo(roleId, roleName, serverId, userTags, customData);
    }

    public static void showAIHelpConversation(Activity activity, ConversationConfig config) {
        AIHelp.showConversation(aiHelpConversation(config));
    }

    public static void showAllFAQSections(Activity activity, FaqConfig config) {
        AIHelp.showAllFAQSections(config.showConversationMoment, aiHelpConversation(config.conversationConfig));
    }

    public static void showFAQSection(Activity activity, String sectionId, FaqConfig config) {
        AIHelp.showFAQSection(sectionId, config.showConversationMoment, aiHelpConversation(config.conversationConfig));
    }

    public static void showSingleFAQ(Activity activity, String faqId, FaqConfig config) {
        AIHelp.showSingleFAQ(faqId, config.showConversationMoment, aiHelpConversation(config.conversationConfig));
    }

    public static void showOperation(Activity activity, OperationConfig config) {
        AIHelp.showOperation(config.selectIndex, config.conversationTitle, aiHelpConversation(config.conversationConfig));
    }

    /**
     * The single conversion from ConversationConfig that every AIHelp entry point shares, passing
     * its intent, human-support flag, welcome message and story node.
     */
    private static AIHelp.Conversation aiHelpConversation(ConversationConfig config) {
        return new AIHelp.Conversation(config.intent, config.showHumanSupport, config.welcomeMessage, config.storyNode);
    }

    /**
     * Translates the text into the device's language.
     */
    public static void translate(String text, TranslateListener listener) {
        // For example, a French device translates into fr.
        translate(text, Locale.getDefault().getLanguage(), listener);
    }

    /**
     * Asks the SDK's server to translate the text into the language (a language code); the listener hears, on the
     * main thread, the translated text or the error.
     */
    public static void translate(String text, String toLanguage, final TranslateListener listener) {
        // A form POST with the fields text and target. Unlike callServer it sends no Authorization
        // header, so it works without a logged-in user.
        Request request = new Request.Builder()
                .url(serverURL() + "/translate")
                .post(new FormBody.Builder().add("text", text).add("target", toLanguage).build())
                .build();
        // OkHttp answers on its own thread, so every listener call below is posted to the main
        // thread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The listener gets the SDK's fixed network message, not the IOException's.
                Utils.runOnMainThread(() -> listener.onFail(new Error(ErrorCode.NETWORK_ERROR_CODE.getErrorCodeWithPrefix(Utils.getString(R.string.networkErrorMessage)))));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String error;
                // try-with-resources closes the response on every path, including the early
                // return.
                try (Response answer = response) {
                    // The body is parsed as JSON whatever the status; a body that isn't JSON
                    // throws, and the parser's message is reported.
                    JSONObject body = new JSONObject(answer.body().string());
                    if (answer.isSuccessful()) {
                        // A successful answer without translatedText throws JSONException and is
                        // reported as a failure.
                        String translatedText = body.getString("translatedText");
                        Utils.runOnMainThread(() -> listener.onSuccess(translatedText));
                        return;
                    }
                    // For example, status 400 with {"error":"bad target"} gives "Translate failed:
                    // 400 bad target"; without an error field only "400 " remains.
                    error = answer.code() + " " + body.optString("error");
                } catch (IOException | JSONException e) {
                    error = e.getMessage();
                }
                final String message = "Translate failed: " + error;
                Utils.runOnMainThread(() -> listener.onFail(new Error(ErrorCode.UNKOWN.getErrorCodeWithPrefix(message))));
            }
        });
    }

    /**
     * Opens the game's page in the store app, or in the browser when no store app is there.
     */
    public static void rating(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            // The market scheme opens the store app. With no store app installed, startActivity
            // throws ActivityNotFoundException and the web page is tried instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Fetches the remote config and answers the values in force by key (when the fetch fails, those last activated).
     */
    public void fetchConfig(final RemoteConfigListener listener) {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // The completion listener runs whether the fetch succeeds or fails, so onSuccess comes in
        // both cases, with whatever values are active.
        remoteConfig.fetchAndActivate().addOnCompleteListener(task -> {
            Map<String, String> config = new LinkedHashMap<>();
            // asString gives each value's text, so numbers and booleans arrive as strings; a true
            // flag, for example, arrives as "true".
            for (Map.Entry<String, FirebaseRemoteConfigValue> entry : remoteConfig.getAll().entrySet()) config.put(entry.getKey(), entry.getValue().asString());
            listener.onSuccess(config);
        });
    }

    /**
     * Shows the loading indicator over the current activity.
     */
    public void showHub() {
        // An indicator that is already showing is kept, so repeated calls don't stack dialogs.
        if (hud != null && hud.isShowing()) return;
        Activity activity = Utils.getActivity();
        // Uses the activity last stored by an entry point.
        hud = new Dialog(activity);
        // The dialog isn't cancelable, so back presses and outside taps leave it up; only hideHud
        // or close removes it.
        hud.setCancelable(false);
        hud.setContentView(new ProgressBar(activity));
        hud.show();
    }

    public void hideHud() {
        // With no indicator showing, this only clears the field.
        if (hud != null) hud.dismiss();
        hud = null;
    }

    /**
     * Closes what the SDK shows.
     */
    public void close() {
        hideHud();
        if (loginForm != null) loginForm.dismiss();
        loginForm = null;
    }

    // ---- Payment, analytics and social calls (the Unity bridge's payment, analytics and social delegates) ----

    /**
     * The store's products with those ids, each with its productId, title, description, price,
     * priceAmountMicros and currency; ids the store doesn't sell are left out.
     */
    public static void getProductList(Activity activity, List<String> productIds, final SocialListener<JSONArray> listener) {
        // A product query launches no purchase, so its purchase listener does nothing.
        queryProducts(activity, productIds, (result, purchases) -> { }, listener, (client, products) -> {
            JSONArray list = new JSONArray();
            for (ProductDetails product : products) {
                // One-time offer details, because queryProducts asks only for INAPP products.
                ProductDetails.OneTimePurchaseOfferDetails offer = product.getOneTimePurchaseOfferDetails();
                HashMap<String, Object> item = new HashMap<>();
                item.put("productId", product.getProductId());
                item.put("title", product.getTitle());
                item.put("description", product.getDescription());
                item.put("price", offer.getFormattedPrice());
                // Micros are the price times one million, so 0.99 in the currency becomes 990000.
                item.put("priceAmountMicros", offer.getPriceAmountMicros());
                item.put("currency", offer.getPriceCurrencyCode());
                list.put(new JSONObject(item));
            }
            listener.onSuccess(list);
        });
    }

    /**
     * Buys info's "productId" for the logged-in user through the store's billing; a paid purchase
     * is sent with the rest of info to the server, which verifies it and answers the reward it
     * grants.
     */
    public static void purchase(final Activity activity, final HashMap<String, String> info, final SocialListener<JSONObject> listener) {
        // Checked before any billing work, so a player who isn't logged in never reaches the
        // store.
        final UserInfo userInfo = currentUserInfo();
        if (userInfo == null) {
            listener.onFail(ErrorCode.UNKOWN.getErrorCodeWithPrefix(Utils.getString(R.string.needLoginToUseFeatureMessage)));
            return;
        }
        // productId is also sent to the server below, along with the rest of info.
        final String productId = info.get("productId");
        // Billing hands the outcome of the flow launched below to this listener, which
        // queryProducts registers on the client.
        PurchasesUpdatedListener onPurchases = (result, purchases) -> {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                listener.onCancel();
            } else if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null || purchases.isEmpty()) {
                listener.onFail(billingError(result));
            } else if (purchases.get(0).getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                listener.onFail(ErrorCode.UNKOWN.getErrorCodeWithPrefix("The purchase of " + productId + " is not paid."));
            } else {
                // The purchase's JSON and signature are sent along with every non-null info entry;
                // the server checks them and answers with the reward.
                FormBody.Builder form = new FormBody.Builder()
                        .add("purchase_data", purchases.get(0).getOriginalJson())
                        .add("signature", purchases.get(0).getSignature());
                for (Map.Entry<String, String> entry : info.entrySet()) {
                    if (entry.getValue() != null) form.add(entry.getKey(), entry.getValue());
                }
                // The server's JSON answer, or its error, goes straight to the purchase listener.
                callServer("/payment/verify", form.build(), listener);
            }
        };
        queryProducts(activity, Collections.singletonList(productId), onPurchases, listener, (client, products) -> {
            // An id the store doesn't sell comes back as an empty list.
            if (products.isEmpty()) {
                listener.onFail(ErrorCode.UNKOWN.getErrorCodeWithPrefix("Product " + productId + " is not sold."));
                return;
            }
            // The logged-in user's id is attached to the purchase as its account id.
            BillingFlowParams params = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(Collections.singletonList(
                            BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(products.get(0)).build()))
                    .setObfuscatedAccountId(userInfo.userId)
                    .build();
            BillingResult result = client.launchBillingFlow(activity, params);
            // Only a launch failure is reported here; the purchase's own outcome arrives later
            // through onPurchases.
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) listener.onFail(billingError(result));
        });
    }

    /**
     * The logged-in user's rewards that the game has not confirmed yet, under "rewards".
     */
    public static void checkReward(SocialListener<JSONObject> listener) {
        // A null body makes callServer send a GET.
        callServer("/payment/rewards", null, listener);
    }

    /**
     * Confirms to the server that the game delivered the reward.
     */
    public static void verifyReward(String rewardId, SocialListener<JSONObject> listener) {
        // Sent as a POST form with the field reward_id.
        callServer("/payment/rewards/verify", new FormBody.Builder().add("reward_id", String.valueOf(rewardId)).build(), listener);
    }

    /**
     * What to do once the product details arrive, with the client still connected so that
     * launchBillingFlow can use it.
     */
    private interface ProductsHandler {
        void onProducts(BillingClient client, List<ProductDetails> products);
    }

    private static void queryProducts(Activity activity, final List<String> productIds, PurchasesUpdatedListener purchasesListener,
                                      final SocialListener<?> listener, final ProductsHandler handler) {
        // A fresh client is built on each call and carries the caller's purchase listener;
        // purchase relies on this so that the flow it launches reports to onPurchases.
        final BillingClient client = BillingClient.newBuilder(activity).setListener(purchasesListener).enablePendingPurchases().build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // A setup failure goes to the caller's listener, and no query is made.
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    listener.onFail(billingError(result));
                    return;
                }
                List<QueryProductDetailsParams.Product> products = new ArrayList<>();
                for (String productId : productIds) {
                    // Every id is queried as an in-app product.
                    products.add(QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(productId).setProductType(BillingClient.ProductType.INAPP).build());
                }
                client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(), (details, list) -> {
                    // A failed query goes to the listener; otherwise the handler gets the products
                    // found, which may be fewer than were asked for.
                    if (details.getResponseCode() != BillingClient.BillingResponseCode.OK) listener.onFail(billingError(details));
                    else handler.onProducts(client, list);
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private static String billingError(BillingResult result) {
        // For example, response code 3 with debug text m gives "Billing error 3: m" under the
        // UNKOWN prefix.
        return ErrorCode.UNKOWN.getErrorCodeWithPrefix("Billing error " + result.getResponseCode() + ": " + result.getDebugMessage());
    }

    /**
     * Calls the SDK's server as the logged-in user: a GET without a body,
     * else a POST. Its JSON answer goes to the listener on the main thread.
     */
    private static void callServer(String path, RequestBody body, final SocialListener<JSONObject> listener) {
        // With no saved user there is no session to send, so the call fails before any request is
        // made.
        UserInfo userInfo = currentUserInfo();
        if (userInfo == null) {
            listener.onFail(ErrorCode.UNKOWN.getErrorCodeWithPrefix(Utils.getString(R.string.needLoginToUseFeatureMessage)));
            return;
        }
        // The saved session id is sent as the bearer token.
        Request.Builder request = new Request.Builder()
                .url(serverURL() + path)
                .header("Authorization", "Bearer " + userInfo.sessionId);
        // Without a body, OkHttp's builder stays on GET.
        if (body != null) request.post(body);
        new OkHttpClient().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Utils.runOnMainThread(() -> listener.onFail(ErrorCode.NETWORK_ERROR_CODE.getErrorCodeWithPrefix(Utils.getString(R.string.networkErrorMessage))));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int status = response.code();
                // The body is read on OkHttp's thread, and the response is closed before anything
                // moves to the main thread.
                final String text = response.body().string();
                response.close();
                Utils.runOnMainThread(() -> {
                    JSONObject json;
                    try {
                        // A body that isn't JSON becomes an empty object, so the failure message
                        // falls back to the status text.
                        json = new JSONObject(text);
                    } catch (JSONException e) {
                        json = new JSONObject();
                    }
                    // Only status 200 counts as success. Any other status fails with the
                    // error_description; for example, 401 with {"error_description":"expired"}
                    // fails with expired, and "Server error 401" is used when there is no
                    // description.
                    if (status == 200) listener.onSuccess(json);
                    else listener.onFail(ErrorCode.UNKOWN.getErrorCodeWithPrefix(json.optString("error_description", "Server error " + status)));
                });
            }
        });
    }

    /**
     * A custom event of the game, through the GG platform's event pipeline.
     */
    public static void dataPlatformCustomEvent(String eventName, HashMap<String, String> params) {
        GGIDPlatform.getInstance().trackingEvent(eventName, params);
    }

    public static void firebaseCustomEvent(String eventName, HashMap<String, String> params) {
        // toBundle turns the params into string extras of a Bundle; facebookCustomEvent below uses
        // the same conversion.
        FirebaseAnalytics.getInstance(Utils.getContext()).logEvent(eventName, toBundle(params));
    }

    public static void facebookCustomEvent(String eventName, HashMap<String, String> params) {
        AppEventsLogger.newLogger(Utils.getContext()).logEvent(eventName, toBundle(params));
    }

    public static void appsFlyerCustomEvent(String eventName, HashMap<String, String> params) {
        // AppsFlyer takes a Map of Object values, so the params are copied into one.
        AppsFlyerLib.getInstance().logEvent(Utils.getContext(), eventName, new HashMap<String, Object>(params));
    }

    private static Bundle toBundle(HashMap<String, String> params) {
        Bundle bundle = new Bundle();
        // Every value goes in as a string extra, under the same key as in params.
        for (Map.Entry<String, String> entry : params.entrySet()) bundle.putString(entry.getKey(), entry.getValue());
        return bundle;
    }

    public static void facebookGetProfile(SocialListener<JSONObject> listener) {
        // facebook() has already failed the listener when no kit exists, so a null result just
        // stops here; the friends and share calls below follow the same pattern.
        GTFacebookSocial facebook = facebook(listener);
        if (facebook != null) facebook.getProfile(listener);
    }

    public static void facebookGetFriends(int offset, int count, SocialListener<JSONArray> listener) {
        GTFacebookSocial facebook = facebook(listener);
        if (facebook != null) facebook.getFriends(offset, count, listener);
    }

    public static void facebookInviteFriends(Activity activity, String message, int maxRecipients, SocialListener<JSONObject> listener) {
        GTFacebookSocial facebook = facebook(listener);
        if (facebook != null) facebook.inviteFriends(activity, message, maxRecipients, listener);
    }

    public static void facebookSharePhoto(Activity activity, String image, String caption, SocialListener<JSONObject> listener) {
        GTFacebookSocial facebook = facebook(listener);
        if (facebook != null) facebook.sharePhoto(activity, image, caption, listener);
    }

    public static void facebookShareLink(Activity activity, String url, String title, String imageUrl, String des, SocialListener<JSONObject> listener) {
        GTFacebookSocial facebook = facebook(listener);
        // Identical to facebookShareFeed except for the false flag passed to shareLink.
        if (facebook != null) facebook.shareLink(activity, url, title, imageUrl, des, false, listener);
    }

    public static void facebookShareFeed(Activity activity, String url, String title, String imageUrl, String des, SocialListener<JSONObject> listener) {
        GTFacebookSocial facebook = facebook(listener);
        if (facebook != null) facebook.shareLink(activity, url, title, imageUrl, des, true, listener);
    }

    /**
     * The Facebook kit INIT built; without one the listener gets an error.
     */
    private static GTFacebookSocial facebook(SocialListener<?> listener) {
        // The cast holds because the entry is looked up by GTFacebookSocial's own class name, the
        // same name INIT built it from.
        GTFacebookSocial facebook = (GTFacebookSocial) shared.getSocialModule(GTFacebookSocial.class);
        if (facebook == null) listener.onFail(ErrorCode.UNKOWN.getErrorCodeWithPrefix("Facebook is not configured."));
        return facebook;
    }

    /**
     * Opens Instagram's "add to story" screen with the image.
     */
    public static void instagramShareToStory(Activity activity, String imageUri, SocialListener<JSONObject> listener) {
        // Instagram's story intent takes the image as its data, with an image type.
        Intent intent = new Intent("com.instagram.share.ADD_TO_STORY");
        intent.setDataAndType(Uri.parse(imageUri), "image/*");
        startInstagram(activity, intent, imageUri, listener);
    }

    /**
     * Opens Instagram's feed post screen with the image.
     */
    public static void instagramShareToFeed(Activity activity, String imageUri, SocialListener<JSONObject> listener) {
        // The feed post goes through a plain ACTION_SEND with the image as EXTRA_STREAM.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUri));
        startInstagram(activity, intent, imageUri, listener);
    }

    private static void startInstagram(Activity activity, Intent intent, String imageUri, SocialListener<JSONObject> listener) {
        // Fixing the package sends the intent to Instagram alone, with no chooser; without
        // Instagram installed, startActivity throws ActivityNotFoundException.
        intent.setPackage("com.instagram.android");
        // Grants Instagram read access to the image URI the intent carries.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
            // Success means Instagram's screen opened, not that anything was posted; the answer
            // echoes imageUri back.
            listener.onSuccess(new JSONObject(Collections.singletonMap("imageUri", imageUri)));
        } catch (ActivityNotFoundException e) {
            listener.onFail(ErrorCode.UNKOWN.getErrorCodeWithPrefix("Instagram is not installed."));
        }
    }
}
