package com.renmenix.record;

import android.content.Context;

import com.renmenix.record.logic.FlowController;

public class ScreenzRecordInitializer {

    /**
     * Initialize the screenz SDK.
     *
     * @param context           the application context
     * @param pin               assigned for the app
     * @param uid               is user unique identifier
     * @param gcmsenderid       gcm sender id
     * @param serverurl         url to the server
     * @param disablecustomacts disable custom activities
     */
    public static void init(Context context, String pin, String gcmsenderid, String serverurl, String uid, boolean disablecustomacts, boolean showSplashBackgroundAndAnimation) {
        // Each call builds a new FlowController. The arguments are positional and uid comes after
        // serverurl, whatever order the javadoc lists.
        final FlowController flowController = new FlowController(context);
        flowController.initialize(pin, gcmsenderid, serverurl, uid, disablecustomacts, showSplashBackgroundAndAnimation);
    }
}
