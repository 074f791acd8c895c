package com.jalrolio.sdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the analytics SDK's entry class (not the SDK; its gateway is not rebuilt): keeps
 * the GCM registration id it is handed and records each push alert answer it is told of.
 */
public final class Jalrolio {

    /** The custom event tables; only the in-app purchase one is read here. */
    public enum CustomEvent {
        IN_APP_PURCHASE_TABLE("in-app-purchase");

        private final String table;

        CustomEvent(String table) {
            this.table = table;
        }

        public String valueOf() {
            return table;
        }
    }

    /** Each push message answered in the alert, with whether the user chose to view it. */
    public static final List<Object[]> pushNotifications = new CopyOnWriteArrayList<>();

    private static volatile String gcmRegId;
    private static volatile boolean allowPopupInApp;

    private Jalrolio() {
    }

    static void logGCMRegId(String regId) {
        gcmRegId = regId;
    }

    public static String getGCMRegId() {
        return gcmRegId;
    }

    static boolean getAllowPopupInAppPermission() {
        return allowPopupInApp;
    }

    public static void setAllowPopupInAppPermission(boolean allow) {
        allowPopupInApp = allow;
    }

    static void gotPushNotification(String message, boolean viewed) {
        pushNotifications.add(new Object[]{message, viewed});
    }
}
