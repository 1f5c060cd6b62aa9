/*
 * Carries the tokens of one GG sign-in result. AGGIDLoginHandler fills it from the
 * AuthenticationResult in constructor order and sets it on UserInfo.ggAuthInfo, so Gson writes it
 * out with the saved user.
 */
package vng.com.gtsdk.core.model;

/**
 * The tokens of a GG sign-in, kept with the UserInfo.
 */
public class GGIDAuthInfo {
    public String accessToken;
    public String tokenType;
    public String refreshToken;
    public String socialId;
    public String socialAccessToken;
    public String signInMethod;

    public GGIDAuthInfo(String accessToken, String tokenType, String refreshToken, String socialId, String socialAccessToken, String signInMethod) {
        this.accessToken = accessToken;
        this.tokenType = tokenType;
        this.refreshToken = refreshToken;
        this.socialId = socialId;
        this.socialAccessToken = socialAccessToken;
        this.signInMethod = signInMethod;
    }
}
