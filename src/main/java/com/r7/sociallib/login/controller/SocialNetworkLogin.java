package com.r7.sociallib.login.controller;

import com.r7.sociallib.commom.util.LoginProviders;
import com.r7.sociallib.main.MainController;

/**
 * Base for each network's login. Subclasses report the outcome through finishLogin with a result
 * code.
 */
public abstract class SocialNetworkLogin {
    /**
     * Start the login process for a specific social network
     */
    public abstract void startLogin(MainController controller);

    public void saveSession(MainController controller, LoginProviders provider, String userJSON) {
        controller.getSessionManager().createLoginSession(provider, userJSON);
    }

    /**
     * Finish login calling super controller method: <code>onFinishLogin</code>.
     *
     * @param controller superclass
     * @param result     login result code
     */
    public void finishLogin(MainController controller, int result) {
        // Also called from worker threads via run().
        controller.onFinishLogin(result);
    }

}
