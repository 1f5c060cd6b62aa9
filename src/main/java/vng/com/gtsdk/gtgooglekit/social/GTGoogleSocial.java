/*
 * Wraps Google Sign-In as the SDK's social login module. The constructor builds sign-in options
 * and an API client from the googleClientId option. login opens Google's sign-in screen, and the
 * activity result comes back through onActivityResult into handleSignInResult. A successful result
 * goes to getGoogleAccount, which may first try one silent sign-in for an expired account, then
 * fills gInfo and fetches an access token before reporting. gInfo and listener are shared between
 * login, the result path and logout, and onStart and onStop connect and disconnect the client.
 */
package vng.com.gtsdk.gtgooglekit.social;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.R;
import vng.com.gtsdk.core.helper.ErrorCode;
import vng.com.gtsdk.core.helper.GetAccessTokenListener;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.social.SocialListener;
import vng.com.gtsdk.core.social.SocialModule;

public class GTGoogleSocial extends SocialModule {

    /**
     * Request code sent with the sign-in intent in login.
     */
    private static final int RC_SIGN_IN = 0;
    private static final String GoogleAccessToken = "GTGoogleAssessToken";
    private static final String GoogleAuthCode = "GTGoogleAuthCode";

    private GoogleApiClient apiClient;
    private String clientID;

    /**
     * Kept after construction because logout builds a sign-in client from the same options.
     */
    GoogleSignInOptions gso;
    /**
     * Assigned only in getGoogleAccount, so it stays null until a sign-in result carries an
     * account; logout reads its email to clear the cached token.
     */
    public GoogleUserInfo gInfo;
    /**
     * Set by login; every result callback checks it for null, so a result arriving before any
     * login reports nothing.
     */
    private SocialListener listener;

    public class GoogleUserInfo {
        public String fullName;
        public String email;
        public String userID;
        public String oauthCode;
        public String accessToken;
    }

    /**
     * The same client ID requests both the ID token and the server auth code. If googleClientId is
     * missing, getString throws before gso or apiClient is assigned.
     */
    public GTGoogleSocial(Application app, JSONObject options) {
        Utils.printLog("GG======== "+ app.toString());
        Utils.printLog("GG======== "+ Utils.getContext().toString());
        try {
            clientID = options.getString("googleClientId");
            gso = new GoogleSignInOptions
                    .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(clientID)
                    .requestServerAuthCode(clientID)
                    .requestEmail()
                    .build();

            apiClient = new GoogleApiClient.Builder(app.getApplicationContext())
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        } catch (JSONException e) {
            Utils.throwException(e);
        }
    }

    /**
     * The listener is stored before the sign-in activity starts so the result path can reach it;
     * the outcome arrives later through onActivityResult, not from this method.
     */
    @Override
    public void login(SocialListener listener) {
        GTSDK.shared.showHub();
        this.listener = listener;
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(apiClient);
        Utils.getActivity().startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * The stored token is removed at once; if an email is known, its token is fetched and cleared
     * asynchronously, and a failed lookup is ignored.
     */
    @Override
    public void logout() {
        Utils.removeString(GoogleAccessToken);
        if (gInfo != null && !Utils.isTextEmpty(gInfo.email)) {
            Utils.getGoogleAccessToken(gInfo.email, new GetAccessTokenListener() {
                @Override
                public void onSuccess(String token) {
                    Utils.clearGoogleAccessToken(token);
                }

                @Override
                public void onError() { }
            });
        }

        // Sign-out waits for onConnected; both callbacks unregister themselves so repeated logouts
        // leave no listeners on the shared client.
        apiClient.connect();
        apiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                @Override
                public void onConnected(Bundle bundle) {
                    apiClient.unregisterConnectionCallbacks(this);
                    GoogleSignIn.getClient(Utils.getContext(), gso).signOut()
                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(Task<Void> task) {
                                    Utils.printLog("GG logout Success");
                                }
                            });
                }

                @Override
                public void onConnectionSuspended(int i) {
                    apiClient.unregisterConnectionCallbacks(this);
                }
            });
    }

    /**
     * Only a non-null parsed result goes on, with true so an expired account may get one silent
     * sign-in. On success the listener receives an empty map; the user data stays in gInfo.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        if(result != null) {
            handleSignInResult(result, true, new GoogleHandleResultCallback() {
                @Override
                public void onSuccess(GoogleUserInfo userData) {
                    if (listener != null) {
                        listener.onSuccess(new HashMap<>());
                    }
                }

                @Override
                public void onCancel() {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }

                @Override
                public void onFailed(String mess) {
                    if (listener != null) {
                        listener.onFail(mess);
                    }
                }
            });
        }
    }

    @Override
    public void onStart() {
        apiClient.connect();
    }

    @Override
    public void onStop() {
        apiClient.disconnect();
    }

    /**
     * Trace: an expired account with the flag true runs googleSilentLogin, whose result returns
     * here with the flag false, so a still-expired account is used as is. A null account fails
     * with the network error message.
     */
    public void getGoogleAccount(GoogleSignInAccount account, boolean showErrorHandleResult, GoogleHandleResultCallback callback) {
        if(account != null) {
            boolean isExpired = account.isExpired();
            Utils.printLog("getIdToken " + (account.getIdToken() != null));
            Utils.printLog("isExpired: " + isExpired);
            if(isExpired && showErrorHandleResult) {
                Utils.printLog("googleSilentLogin");
                googleSilentLogin(callback);
            } else {
                GoogleUserInfo userData = new GoogleUserInfo();
                userData.fullName = account.getDisplayName();
                userData.email = account.getEmail();
                userData.userID = account.getId();
                // oauthCode receives the ID token, not the server auth code.
                userData.oauthCode = account.getIdToken();
                gInfo = userData;

                //get googleAccessToken
                Utils.getGoogleAccessToken(gInfo.email, new GetAccessTokenListener() {
                    @Override
                    public void onSuccess(String acToken) {
                        Utils.clearGoogleAccessToken(acToken);
                        gInfo.accessToken = acToken;
                        callback.onSuccess(gInfo);
                    }

                    @Override
                    public void onError() {
                        callback.onFailed(Utils.getString(R.string.networkErrorMessage));
                    }
                });
            }
        } else{
            callback.onFailed(Utils.getString(R.string.networkErrorMessage));
        }
    }

    /**
     * Passes false so a silent result can never start another silent attempt.
     */
    private void googleSilentLogin(GoogleHandleResultCallback callback) {
        Auth.GoogleSignInApi.silentSignIn(apiClient).setResultCallback(new ResultCallback<GoogleSignInResult>() {
            @Override
            public void onResult(GoogleSignInResult googleSignInResult) {
                handleSignInResult(googleSignInResult, false, callback);
            }
        });
    }

    private void handleSignInResult(GoogleSignInResult result, boolean isShowError, GoogleHandleResultCallback callback) {
        if(result.isSuccess()) {
            getGoogleAccount(result.getSignInAccount(), isShowError, callback);
        } else {
            // Codes 16 and 12501 are reported as a cancel and 7 as a network failure with the
            // prefixed error code; any other status is passed on as its string form.
            if(result.getStatus().getStatusCode() == 16 || result.getStatus().getStatusCode() == 12501) {
                    callback.onCancel();
            } else if (result.getStatus().getStatusCode() == 7) {
                callback.onFailed(ErrorCode.NETWORK_ERROR_CODE.getErrorCodeWithPrefix(Utils.getString(R.string.networkErrorMessage)));
            } else {
                callback.onFailed(result.getStatus().toString());
            }
        }
    }

    /**
     * Returns null when Google Sign-In has no cached account.
     */
    public GoogleSignInAccount getLastSignedInAccount(Activity activity) {
        return GoogleSignIn.getLastSignedInAccount(activity);
    }
}
