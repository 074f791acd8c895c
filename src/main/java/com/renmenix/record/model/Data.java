/*
 * Gson model of a content item: text, title, question, image URLs read from "large" and "medium",
 * vote options and type, and an id read from "vid".
 */
package com.renmenix.record.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    public String text;
    public String title;
    public String question;
    @SerializedName("large")
    public String largeImageUrl;
    @SerializedName("medium")
    public String mediumImageUrl;
    public List<Option> options;
    public int voteType;

    @SerializedName("vid")
    public long id;
}
