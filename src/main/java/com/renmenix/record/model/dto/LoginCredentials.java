/*
 * Session credentials from login: the signature authenticates votes, and expiration bounds
 * validity.
 */
package com.renmenix.record.model.dto;

public class LoginCredentials {
    public String permission;
    public String signature;
    public long expiration;
}
