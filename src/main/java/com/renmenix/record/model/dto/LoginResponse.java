/*
 * Gson-parsed login reply: DATA holds the credentials, and a non-null ERROR makes the caller clear
 * the session.
 */
package com.renmenix.record.model.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginResponse implements Serializable {
    @SerializedName("DATA")
    public LoginCredentials data;
    @SerializedName("ERROR")
    public Object error;
}
