/*
 * Enumerates the three social login providers. Each one pairs a LoginConstants code with a
 * lowercase name, an icon drawable and the names of the query parameters its tokens are sent
 * under. Both static lookups scan values() in declaration order and return null when nothing
 * matches.
 */
package com.r7.sociallib.commom.util;

import com.r7.sociallib.R;

public enum LoginProviders {
    /**
     * FacebookController sends the access token under params[0], which is "oauth_token".
     */
    FACEBOOK(LoginConstants.LOGIN_WITH_FACEBOOK, "facebook", R.drawable.ic_social_facebook, new String[]{"oauth_token"}),
    GOOGLE_PLUS(LoginConstants.LOGIN_WITH_GOOGLE_PLUS, "google_plus", R.drawable.ic_social_google_plus, new String[]{"one_time_token"}),
    TWITTER(LoginConstants.LOGIN_WITH_TWITTER,"twitter", R.drawable.ic_social_twitter, new String[]{"oauth_token","secret_token"});
        

    private int code;
    private String provider;
    private int resource;
    private String[] params;

    LoginProviders(int code, String provider, int resource, String[] param) {
        this.code = code;
        this.provider = provider;
        this.resource = resource;
        this.params = param;
    }
    
    public int getCode() {
        return this.code;
    }

    public String getProvider() {
        return this.provider;
    }

    public int getResource(){
        return this.resource;
    }

    public String[] getParams() {
        return params;
    }

    /**
     * The match is exact and case sensitive, so "Facebook" finds nothing and yields null.
     */
    public static LoginProviders getByName(String providerName) {
        for (LoginProviders providers:values()){
            if(providers.getProvider().equals(providerName)){
                return providers;
            }
        }
        return null;
    }

    public static LoginProviders getByCode(int code) {
        for (LoginProviders providers:values()){
            if(providers.getCode() == code){
                return providers;
            }
        }
        return null;
    }
}
