/*
 * Shared numeric codes: 700 to 703 are login outcomes passed to finishLogin, and the LOGIN_WITH_*
 * values identify providers.
 */
package com.r7.sociallib.commom.util;

public class LoginConstants {

    
    public static final String LOGGING_APP_NAME = "R7 SocialLogin";


    /**
     * LOGIN STATUS CODES
     */
    public static final int STATUS_OK = 700;
    public static final int STATUS_ERROR = 701;
    public static final int STATUS_CANCEL = 702;
    public static final int STATUS_BAD_NETWORK = 703;


    /**
     * SESSION KEYS
     */
    public static final String SOCIAL_LOGIN = "r7_social_login";

    /**
     * Also used as the Facebook open request code, so the activity result for a Facebook login
     * carries request code 100.
     */
    public static final int LOGIN_WITH_FACEBOOK = 100;
    public static final int LOGIN_WITH_GOOGLE_PLUS = 110;
    public static final int LOGIN_WITH_TWITTER = 120;
    public static final int LOGIN_WITH_GOOGLE_PLUS_AUTH = 115;
    
    
    public static final int LOGIN_WITH_GOOGLE_PLUS_ERROR = 210;


}
