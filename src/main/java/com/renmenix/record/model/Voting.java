/*
 * Voting and gallery strings: gallery titles, missed-vote texts, check-in texts, the vote prompt
 * and its yes and no labels, results titles and closing texts. Keys mix dotted and hyphenated
 * forms, and each must match the JSON exactly.
 */
package com.renmenix.record.model;

import com.google.gson.annotations.SerializedName;

public class Voting {

    @SerializedName("gallery.title")
    public String galleryTitle;

    @SerializedName("gallery.downloadTitle")
    public String downloadTitle;

    @SerializedName("gallery.downloadSongsLabel")
    public String downloadSongsLabel;

    @SerializedName("missed-title")
    public String missedTitle;

    @SerializedName("missed-waiting-text")
    public String missedWaitingText;

    @SerializedName("finalScreen.picApprove")
    public String resultsPicApprove;

    /**
     * This check-in field is filled from a missed-* key, not a checkin-* key.
     */
    @SerializedName("missed-disabled-button")
    public String checkinMissedButtonText;


    @SerializedName("checkin-title")
    public String checkinTitle;

    @SerializedName("checkin-button")
    public String checkinButton;

    @SerializedName("checkin-after")
    public String checkinAfter;

    @SerializedName("vote-text")
    public String voteText;

    @SerializedName("vote-yes")
    public String voteYes;

    @SerializedName("vote-no")
    public String voteNo;

    @SerializedName("results-text")
    public String voteResultsTitle;

    @SerializedName("before-results-title")
    public String voteBeforeResults;

    /**
     * Gson treats this three-part dotted name as one flat key.
     */
    @SerializedName("vote.voteTitle.voteCloseDic")
    public String voteClosedTitle;

    /**
     * The closed-* keys fill the thanks-for-voting fields.
     */
    @SerializedName("closed-title")
    public String thanksForVotingTitle;

    @SerializedName("closed-waiting-text")
    public String thanksForVotingWaitingText;
}
