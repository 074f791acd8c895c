/*
 * Screen titles for the text, standard and vote templates, read from hyphenated keys.
 */
package com.renmenix.record.model;

import com.google.gson.annotations.SerializedName;

public class Templates {

    @SerializedName("title-text")
    public String textTitle;

    @SerializedName("title-standard")
    public String standardTitle;

    @SerializedName("title-vote")
    public String voteTitle;

}
