/*
 * Vote texts: "after" fills onGoing and "missed" fills elapsed.
 */
package com.renmenix.record.model;

import com.google.gson.annotations.SerializedName;

public class Vote {

    @SerializedName("after")
    public VoteData onGoing;


    @SerializedName("missed")
    public VoteData elapsed;

}
