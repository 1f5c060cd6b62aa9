/*
 * Contract each sign-in platform implements. The GG handlers finish a login through
 * GGIDPlatform.getProfile, with the same arguments as getProfile here, answering a login listener
 * and a social listener together. setSupportedSocialChannel takes rows of channel codes, the same
 * shape as the values of GameInfo.loginChannels.
 */
package vng.com.gtsdk.platform;

import java.util.ArrayList;
import java.util.HashMap;

import vng.com.gtsdk.core.login.adapter.LoginListener;
import vng.com.gtsdk.core.model.UserInfo;
import vng.com.gtsdk.core.social.SocialListener;

/**
 * A sign-in platform; H is what it authenticates with.
 */
public abstract class IPlatform<H> {
    public abstract void authenticate(H holder);

    public abstract void updateSession(UserInfo userInfo, LoginListener loginListener);

    public abstract void getProfile(UserInfo userInfo, LoginListener loginListener, SocialListener<HashMap<String, Object>> socialListener);

    public abstract void logOut();

    public abstract void startNewSession(HashMap<String, String> userInfo);

    public abstract void setLocale(String locale);

    public abstract void trackingEvent(String eventName, HashMap<String, String> params);

    public abstract void setSupportedSocialChannel(ArrayList<ArrayList<String>> channels);
}
