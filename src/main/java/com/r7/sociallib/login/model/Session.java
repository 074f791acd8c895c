package com.r7.sociallib.login.model;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.r7.sociallib.commom.util.LoginProviders;
import com.r7.sociallib.commom.util.SocialLibUtil;
import com.r7.sociallib.login.controller.FacebookController;
import com.r7.sociallib.login.controller.GooglePlusController;
import com.r7.sociallib.login.controller.TwitterController;

/**
 * Static entry points over SessionManager. Each call builds a new SessionManager on the same
 * preferences file, so the only state held here is the callback.
 */
public abstract class Session {

    /**
     * Set only by the two-argument destroyAllNetworks and cleared once it has fired, so it is
     * notified at most once per call.
     */
    private static Callback callback;

    //=========================================================================
    //                              CALLBACK
    //=========================================================================
    public interface Callback {
        void onLoggedOut();
    }

    /**
     * <p>
     * Validate if the user has a session created.
     * </p>
     *
     * @param context Context
     * @return boolean
     */
    public static boolean exists(Context context) {
        return new SessionManager(context).isLogged();
    }

    /**
     * Gets a session from SessionManager
     *
     * @param context Context
     * @return R7User
     */
    public static R7User getSession(Context context) {
        // Returns null when no user JSON is stored, since Gson returns null for a null string.
        return SocialLibUtil.gson.fromJson(new SessionManager(context).getUserDetails(), R7User.class);
    }

    /**
     * <p>
     * Destroy all login networks and session
     * Facebook, Google + and Twitter.
     * All user data and session is lost.
     * </p>
     *
     * @param context Context
     */
    public static void destroyAllNetworks(Context context) {
        SocialLibUtil.getLogger(context).info("R7 Session | LOGOUT");

        // The context must be a FragmentActivity, because each controller is built from the cast.
        new FacebookController((FragmentActivity) context).logout();
        new GooglePlusController((FragmentActivity) context).logout(true);
        new TwitterController((FragmentActivity) context).logout();

    }

    /**
     * <p>
     * Destroy all login networks and session.
     * Facebook, Google + and Twitter.
     * All user data and session is lost.
     * </p>
     *
     * @param context  Context
     * @param callback Callback notified when all providers are logged out
     */
    public static void destroyAllNetworks(Context context, Callback callback) {
        // Stored before the logouts start, so destroy can report once every provider flag is
        // false.
        Session.callback = callback;
        destroyAllNetworks(context);
    }

    /**
     * <p>
     * Destroy the login of a single provider.
     * </p>
     *
     * @param context  Context
     * @param provider LoginProviders
     */
    public static void destroy(Context context, LoginProviders provider) {
        if (SocialLibUtil.getLogger(context).isDebugEnabled())
            SocialLibUtil.getLogger(context).debug("R7 Session | DESTROYED | " + provider.getProvider());

        SessionManager session = new SessionManager(context);
        session.logoutProvider(provider);

        // Fires only when no provider flag is still true after this provider's logout.
        if (callback != null && session.isAllProvidersLoggedOut()) {
            Callback pending = callback;
            callback = null;
            pending.onLoggedOut();
        }
    }

}
