/*
 * Gson model of the Android version entry. It holds a version number, a mandatory-update flag, a
 * store link, and the alert title, text and button labels, each mapped from a hyphenated JSON key.
 */
package com.renmenix.record.model;

import com.google.gson.annotations.SerializedName;

public class AndroidVersion {

    public String number;

    @SerializedName("is-mandatory")
    public boolean isMandatory;

    @SerializedName("appstore-link")
    public String googlePlayLink;

    @SerializedName("alert-text")
    public String alertText;

    @SerializedName("alert-title")
    public String alertTitle;

    @SerializedName("button-positive-text")
    public String buttonConfirm;

    @SerializedName("button-negative-text")
    public String buttonDismiss;

}
