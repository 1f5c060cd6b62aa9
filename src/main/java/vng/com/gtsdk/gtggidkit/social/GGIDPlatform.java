/*
 * Connects a sign-in SDK and its analytics to the IPlatform contract through one lazily created
 * instance, whose constructor initialises both. Interactive login is handed to the handler passed
 * in. Session restore works on a stored UserInfo: updateSession asks the SDK whether the stored
 * access token is active and refreshes it if not, then calls getProfile. getProfile copies profile
 * and token fields into that same UserInfo, saves it, and reports to whichever listeners are
 * non-null. Every failure on the restore path logs the SDK out before reporting, and the remaining
 * methods forward locale, analytics events and allowed login channels to the SDK.
 */
package vng.com.gtsdk.gtggidkit.social;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import vn.com.quadeno.gg.ggsigninsdk.CheckAccessTokenListener;
import vn.com.quadeno.gg.ggsigninsdk.GgConfiguration;
import vn.com.quadeno.gg.ggsigninsdk.GgSDKOpenApi;
import vn.com.quadeno.gg.ggsigninsdk.GgSignInSDK;
import vn.com.quadeno.gg.ggsigninsdk.OAuthCompleteListener;
import vn.com.quadeno.gg.ggsigninsdk.analytics.GgAnalytics;
import vn.com.quadeno.gg.ggsigninsdk.api.model.AccessTokenValidationResult;
import vn.com.quadeno.gg.ggsigninsdk.api.model.AuthenticationResult;
import vn.com.quadeno.gg.ggsigninsdk.api.model.Profile;
import vn.com.quadeno.gg.ggsigninsdk.api.model.SocialLoginChannel;
import vn.com.quadeno.gg.ggsigninsdk.api.open.listener.GetProfileListener;
import vn.com.quadeno.gg.ggsigninsdk.error.GgSdkNotInitializedException;

import vng.com.gtsdk.core.enums.Store;
import vng.com.gtsdk.core.helper.ErrorCode;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.login.adapter.LoginListener;
import vng.com.gtsdk.core.model.GGIDAuthInfo;
import vng.com.gtsdk.core.model.UserInfo;
import vng.com.gtsdk.core.social.SocialListener;
import vng.com.gtsdk.gtggidkit.handler.AGGIDLoginHandler;
import vng.com.gtsdk.platform.IPlatform;

public class GGIDPlatform<H extends AGGIDLoginHandler> extends IPlatform<H> {
    /**
     * Built on the first getInstance call from Utils.getContext(), and the constructor runs init,
     * so both SDKs are set up before any method is used through the instance.
     */
    private static GGIDPlatform instance;
    public static GGIDPlatform getInstance() { if (instance == null) instance = new GGIDPlatform(Utils.getContext()); return instance; }

    private GGIDPlatform(Context context) {
        init(context);
    }

    public void init(Context context) {
        // The SDK is initialised before its configuration is set, and the GgConfiguration applied
        // is a fresh one with nothing changed.
        GgSignInSDK.INSTANCE.initialize(context);
        GgConfiguration ggConfiguration = new GgConfiguration();
        GgSignInSDK.INSTANCE.setConfiguration(ggConfiguration);

        // Analytics is initialised here so that startNewSession and trackingEvent have a started
        // tracker to call.
        GgAnalytics.INSTANCE.initialize(context);
    }

    @Override
    public void authenticate(H holder) {
        Utils.printLog("GG - Login with " + holder.getClass().getSimpleName());
        // Logs the current call stack so the code that started the login can be traced.
        Utils.printStackTraces();

        // The handler performs the login itself and delivers the result.
        holder.login();
    }

    @Override
    public void updateSession(final UserInfo userInfo, final LoginListener loginListener) {
        // Restore stops at once if there is no stored auth info or its access token is empty, and
        // only the login listener is told. Otherwise the stored token is checked with the SDK
        // before any profile call.
        Utils.printLog("GG - Update session with type: " + userInfo.type);

        //Validate
        if (!validateGgAuthInfo(userInfo, null, loginListener))
            return;

        //Validate accessToken
        GgSDKOpenApi.INSTANCE.validateAccessToken(userInfo.ggAuthInfo.accessToken, new CheckAccessTokenListener() {
            @Override
            public void onSuccess(AccessTokenValidationResult accessTokenValidationResult) {
                // An active token is reused unchanged, while an inactive one is exchanged using
                // the stored refresh token.
                boolean isActiveAccessToken = accessTokenValidationResult.getActive();

                Utils.printLog("GG - Update session, accessTokenValidationResult.getActive(): " + isActiveAccessToken);

                //Token is active, reuse
                if (isActiveAccessToken) {
                    getProfile(userInfo, loginListener);
                    //Refresh session
                } else {
                    GgSDKOpenApi.INSTANCE.refreshToken(userInfo.ggAuthInfo.refreshToken, new OAuthCompleteListener() {
                        @Override
                        public void onSuccess(AuthenticationResult authenticationResult) {
                            Utils.printLog("GG - Update session, new accessToken received");

                            // All six fields come from the refresh result and replace the old auth
                            // info as a whole, so the refresh token kept for next time is the new
                            // one.
                            GGIDAuthInfo ggidAuthInfo = new GGIDAuthInfo(
                                    authenticationResult.getAccessToken(),
                                    authenticationResult.getTokenType(),
                                    authenticationResult.getRefreshToken(),
                                    authenticationResult.getSocialId(),
                                    authenticationResult.getSocialAccessToken(),
                                    authenticationResult.getSignInMethod());

                            // Assigned before getProfile so that the profile request uses the new
                            // token type and access token, and the saved UserInfo carries them.
                            userInfo.ggAuthInfo = ggidAuthInfo;
                            getProfile(userInfo, loginListener);
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            // A failed refresh logs the SDK out, then turns the SDK error code
                            // into the app's prefixed error message for the login listener.
                            logOut();
                            loginListener.onFail(
                                    new Error(ErrorCode.toErrorCode(errorCode)
                                            .getErrorCodeWithPrefix(errorMessage)));
                        }
                    });
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // A failed validity check is handled the same way as a failed refresh: the SDK is
                // logged out and the login listener is told.
                logOut();
                loginListener.onFail(
                        new Error(ErrorCode.toErrorCode(errorCode)
                                .getErrorCodeWithPrefix(errorMessage)));
            }
        });
    }

    /**
     * This overload passes no social listener, so results reach only the login listener.
     */
    public void getProfile(UserInfo userInfo, LoginListener loginListener) {
        getProfile(userInfo, loginListener, null);
    }

    @Override
    public void getProfile(final UserInfo userInfo, final LoginListener loginListener, final SocialListener<HashMap<String, Object>> socialListener) {
        // Either listener may be null, and a validation failure is reported to each one that is
        // present.
        if (!validateGgAuthInfo(userInfo, socialListener, loginListener))
            return;

        GgSignInSDK.INSTANCE.getProfile(
                userInfo.ggAuthInfo.tokenType,
                userInfo.ggAuthInfo.accessToken,
                new GetProfileListener() {
                    @Override
                    public void onSuccess(Profile profile) {
                        // The loading indicator is hidden on both the success and the error
                        // callback.
                        Utils.dismissLoading();

                        Utils.printLog("Get profile success with type: " + userInfo.type);
                        Utils.printLog("userId after getProfile: " + profile.getUserId());

                        userInfo.userId = profile.getUserId();
                        userInfo.displayName = profile.getDisplayName();

                        // oauthen takes the existing token but falls back to the social access
                        // token when that token is empty or is the literal string "null".
                        userInfo.oauthen = userInfo.token;

                        if (Utils.isTextEmpty(userInfo.oauthen) || userInfo.oauthen.equals("null")) {
                            userInfo.oauthen = userInfo.ggAuthInfo.socialAccessToken;
                        }

                        // sessionId becomes the current access token, whether it was reused or
                        // refreshed.
                        userInfo.sessionId = userInfo.ggAuthInfo.accessToken;

                        Utils.printLog("Original socialId: " + userInfo.socialId);
                        Utils.printLog("GG socialId: " + userInfo.ggAuthInfo.socialId);

                        // A socialId that is already set is kept, and the auth info's socialId
                        // fills it only when it is empty.
                        if (Utils.isTextEmpty(userInfo.socialId)) {
                            userInfo.socialId = userInfo.ggAuthInfo.socialId;
                        }

                        // An empty profile email leaves any stored email as it was.
                        if (!Utils.isTextEmpty(profile.getEmail()))
                            userInfo.email = profile.getEmail();

                        userInfo.map = true;
                        userInfo.sdkCountry = profile.getCountryCode();
                        userInfo.secureAcnStatus = true;
                        userInfo.store = Store.GOOGLE;
                        userInfo.lastupdateSession = System.currentTimeMillis();
                        // Saved after every field is set and before any listener is called.
                        userInfo.save();

                        // A login, first or renewed, starts a new analytics session for the user.
                        if (loginListener != null) {
                            // The session map holds the user id and the type's string name, and it
                            // is started only when a login listener is present.
                            HashMap<String, String> sessionInfo = new HashMap<String, String>();
                            sessionInfo.put("user_id", userInfo.userId);
                            sessionInfo.put("login_type", UserInfo.stringTypeName(userInfo.type));
                            startNewSession(sessionInfo);
                            loginListener.onSuccess(userInfo);
                        }

                        if (socialListener != null) {
                            // The social listener receives the updated UserInfo under the key
                            // USER_INFO.
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("USER_INFO", userInfo);

                            socialListener.onSuccess(map);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        Utils.dismissLoading();
                        Utils.printLog("Get profile failed with type: " + userInfo.type);

                        if (loginListener != null) {
                            // The login listener gets an Error that wraps the prefixed code, while
                            // the social listener gets the same string directly.
                            loginListener.onFail(
                                    new Error(ErrorCode.toErrorCode(errorCode)
                                            .getErrorCodeWithPrefix(errorMessage)));
                        }

                        if (socialListener != null) {
                            socialListener.onFail(
                                    ErrorCode.toErrorCode(errorCode)
                                            .getErrorCodeWithPrefix(errorMessage));
                        }
                    }
                }
        );
    }

    /**
     * Returns false after reporting ErrorCode.UNKOWN when the auth info is missing or its access
     * token is empty. Either listener may be null.
     */
    private boolean validateGgAuthInfo(UserInfo userInfo, SocialListener socialListener, LoginListener loginListener) {
        if (userInfo.ggAuthInfo == null || Utils.isTextEmpty(userInfo.ggAuthInfo.accessToken)) {
            String message = ErrorCode.UNKOWN.getErrorCodeWithPrefix();

            if (loginListener != null) {
                loginListener.onFail(new Error(message));
            }

            if (socialListener != null) {
                socialListener.onFail(message);
            }

            return false;
        }

        return true;
    }

    @Override
    public void logOut() {
        try {
            // The SDK's not-initialised exception is printed and swallowed, so the error paths
            // that call logOut still go on to report their failure.
            GgSignInSDK.INSTANCE.logout();
        } catch (GgSdkNotInitializedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startNewSession(HashMap<String, String> userInfo) {
        GgAnalytics.INSTANCE.startNewSession(userInfo);
    }

    @Override
    public void setLocale(String locale) {
        GgSignInSDK.INSTANCE.setLanguage(locale);
    }

    @Override
    public void trackingEvent(String eventName, HashMap<String, String> params) {
        GgAnalytics.INSTANCE.logEvent(eventName, params);
    }

    @Override
    public void setSupportedSocialChannel(ArrayList<ArrayList<String>> channels) {
        ArrayList<SocialLoginChannel> ggSocialChannels = new ArrayList<SocialLoginChannel>();
        // Flattens the nested lists in order. Unknown codes are dropped and repeated codes are
        // added again, so [["FB","XX"],["GG"]] passes two channels, FB's then GG's.
        for (ArrayList<String> channelList: channels) {
            for (String channelName : channelList) {
                SocialLoginChannel ggChannel = getGGSocialChannel(channelName);
                if (ggChannel != null)
                    ggSocialChannels.add(ggChannel);
            }
        }

        // An empty or fully unknown input still passes an empty array to the SDK.
        GgSignInSDK.INSTANCE.setSupportedSocialLoginChannels(ggSocialChannels.toArray(new SocialLoginChannel[0]));
    }

    private SocialLoginChannel getGGSocialChannel(String channelName) {
        // Matching is exact and case-sensitive, and a null name makes the String switch throw
        // NullPointerException.
        switch (channelName) {
            case "FB":
                return SocialLoginChannel.FACEBOOK;
            case "GG":
                return SocialLoginChannel.GOOGLE;
            case "ZM":
                return SocialLoginChannel.ZING;
            case "AP":
                return SocialLoginChannel.APPLE;
        }
        return null;
    }
}
