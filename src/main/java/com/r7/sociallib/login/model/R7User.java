package com.r7.sociallib.login.model;

import com.r7.sociallib.commom.util.LoginProviders;

/**
 * The R7 user that the user-by-token call returns, completed with the social network's profile
 * and token by updateUser. Stored by SessionManager as JSON (SocialLibUtil.gson, lower case with
 * underscores).
 */
public class R7User {

    private String id;
    private String name;
    private String firstName;
    private String email;
    private String imageUrl;
    private String socialNetworkId;
    private String token;
    private String secret;
    private String oauthVerifier;
    private LoginProviders provider;

    /**
     * Takes the profile and token of the network the user signed in with; the R7 id stays the one
     * the server gave.
     */
    public void updateUser(String socialNetworkId, String name, String firstName, String email, String imageUrl,
                           String token, String secret, LoginProviders provider, String oauthVerifier) {
        this.socialNetworkId = socialNetworkId;
        this.name = name;
        this.firstName = firstName;
        // The server's email is kept when the network gives none (Twitter).
        if (email != null) {
            this.email = email;
        }
        this.imageUrl = imageUrl;
        this.token = token;
        this.secret = secret;
        this.provider = provider;
        this.oauthVerifier = oauthVerifier;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSocialNetworkId() {
        return socialNetworkId;
    }

    public String getToken() {
        return token;
    }

    public String getSecret() {
        return secret;
    }

    public LoginProviders getProvider() {
        return provider;
    }

}
