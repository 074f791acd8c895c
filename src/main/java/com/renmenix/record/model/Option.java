/*
 * One answer option: text, checked state, a key read from "$$hashKey", a percent string and a view
 * index.
 */
package com.renmenix.record.model;

import com.google.gson.annotations.SerializedName;

public class Option {

    public String text;
    public boolean checked;
    @SerializedName("$$hashKey")
    public String hashKey;
    public String percent;
    public long viewIndex;

}
