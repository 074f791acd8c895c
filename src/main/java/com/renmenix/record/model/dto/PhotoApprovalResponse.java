/*
 * Gson-parsed approval reply: DATA carries login data to store, and a null ERROR leads straight to
 * a login.
 */
package com.renmenix.record.model.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PhotoApprovalResponse implements Serializable {
    @SerializedName("DATA")
    public LoginData data;
    @SerializedName("ERROR")
    public Object error;
}
