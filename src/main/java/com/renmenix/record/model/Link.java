/*
 * A link with a URL, an icon kind and a visibility flag read from "isVisible".
 */
package com.renmenix.record.model;

import com.google.gson.annotations.SerializedName;

public class Link {

    public String url;
    public IconType icon;

    @SerializedName("isVisible")
    public boolean visible;

}
