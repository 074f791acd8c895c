/*
 * Holds one voting item whose boolean Gson reads from the JSON key "voting_enabled"; a missing key
 * leaves it false.
 */
package com.r7.rederecord.voting.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Voting implements Serializable{

    @SerializedName("voting_enabled")
    boolean votingEnabled;

    public boolean isVotingEnabled() {
        return votingEnabled;
    }

    public void setVotingEnabled(boolean votingEnabled) {
        this.votingEnabled = votingEnabled;
    }
}
