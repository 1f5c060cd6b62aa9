/*
 * Base class of the login channels. forName builds a subclass by reflection from its simple class
 * name, create runs a login, and updateSession handles the saved user. Subclasses override the
 * hooks below to bind the social kit that GTSDK holds, which getSocialModule fetches lazily.
 */
package vng.com.gtsdk.core.login.adapter;

import java.util.HashMap;

import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.model.UserInfo;
import vng.com.gtsdk.core.social.SocialListener;
import vng.com.gtsdk.core.social.SocialModule;

/**
 * A login channel. The login form and GTSDK make one by name (vng.com.gtsdk.login.adapter.*) and
 * call create to log in, or updateSession to log the saved user in again.
 */
public abstract class LoginAdapter<T extends SocialModule> {
    private static final String ADAPTER_PACKAGE = "vng.com.gtsdk.login.adapter.";

    protected LoginListener listener;
    protected T socialModule;

    /**
     * A new adapter of that class name, or null when the app has none.
     */
    public static LoginAdapter<?> forName(String adapterClassName) {
        try {
            // For example, "Google" loads vng.com.gtsdk.login.adapter.Google. The class needs a
            // public no-argument constructor, and a missing class or constructor gives null.
            return (LoginAdapter<?>) Class.forName(ADAPTER_PACKAGE + adapterClassName).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            Utils.printLog("No login adapter " + adapterClassName);
            return null;
        }
    }

    public abstract void create(LoginListener listener);

    /**
     * The social kit of this channel, the one GTSDK.INIT built.
     */
    public T getSocialModule() {
        // Built on first use from GTSDK's shared kit and then kept, so later calls return the same
        // object.
        if (socialModule == null) createSocialModule(true);
        return socialModule;
    }

    /**
     * Takes the kit GTSDK.INIT built when isShared, else builds a new one from its settings; a kit
     * that is missing raises msgNotSupport().
     */
    @SuppressWarnings("unchecked")
    protected void createSocialModule(boolean isShared) {
        try {
            socialModule = (T) (isShared ? GTSDK.shared.getSocialModule(moduleClass()) : GTSDK.shared.newSocialModule(moduleClass()));
        } catch (Exception e) {
            // A failure inside GTSDK is rethrown unchecked and ends this method, so the null check
            // below is reached only when the lookup returned.
            Utils.throwException(e);
        }
        // A lookup that returns null throws with msgNotSupport's text, "<type name> kit not
        // found."
        if (socialModule == null) Utils.throwException(new Exception(msgNotSupport()));
    }

    /**
     * Defaults for subclasses: no social listener, no module class and no social use.
     */
    protected SocialListener<HashMap<String, Object>> loginSocialListener() {
        return null;
    }

    protected String msgNotSupport() {
        return UserInfo.stringTypeName(loginType()) + " kit not found.";
    }

    protected Class<?> moduleClass() {
        return null;
    }

    protected boolean isUseSocial() {
        return false;
    }

    protected abstract int loginType();

    public void updateSession(UserInfo userInfo, LoginListener listener) {
        // The base only stores the listener in the protected field.
        this.listener = listener;
    }
}
