package com.r7.sociallib.login.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.r7.sociallib.commom.util.LoginProviders;

/**
 * Keeps the user JSON and one boolean per provider, keyed by getProvider(), in the private
 * R7SocialLib preferences file.
 */
public class SessionManager {

    // Shared Preferences
    private SharedPreferences preferences;

    // Editor for Shared preferences
    private SharedPreferences.Editor editor;

    // Shared preferences file name
    public static final String PREF_NAME = "R7SocialLib";
    public static final String KEY_USER = "user";

    /**
     * <p>
     * Constructor
     * </p>
     *
     * @param context Context
     */
    public SessionManager(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * Create login session
     */
    public void createLoginSession(LoginProviders provider, String userJSON) {
        // Storing user JSON
        editor.putString(KEY_USER, userJSON);

        //Storing login provider
        editor.putBoolean(provider.getProvider(), true);

        // commit changes
        editor.commit();
    }

    /**
     * Get stored session data
     */
    public String getUserDetails() {
        // Null when no session has been created, or after the last provider logged out.
        return preferences.getString(KEY_USER, null);
    }

    /**
     * Validate if the user is actually logged in.
     *
     * @return true if the user is logged in.
     */
    public boolean isLogged() {
        String json = getUserDetails();
        // Only the user JSON counts here; provider flags are not checked.
        return json != null;
    }

    /**
     * True when no provider key is true. Absent keys count as false, so an empty file returns
     * true.
     */
    public boolean isAllProvidersLoggedOut() {
        boolean loggedOut = true;

        for (LoginProviders provider : LoginProviders.values()) {
            if (preferences.getBoolean(provider.getProvider(), false)) {
                loggedOut = false;
                break;
            }
        }

        return loggedOut;
    }

    public void logoutProvider(LoginProviders provider) {
        editor.putBoolean(provider.getProvider(), false);
        editor.commit();
        // The flag is committed first so the check sees it. The last provider out wipes the whole
        // file, including the user JSON.
        logoutAllProviders();
    }

    /**
     * Clear session details once no provider is logged in
     */
    private void logoutAllProviders() {
        if (isAllProvidersLoggedOut()) {
            logout();
        }
    }

    private void logout() {
        // Removes every key in the file, not just the session keys.
        editor.clear();
        editor.commit();
    }
}
