/*
 * Model of a voting status snippet. Only its first item decides whether voting is open and whether
 * results are shown; later items are ignored.
 */
package com.r7.rederecord.voting.rest.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VotingStatus {

    public String name;
    public ArrayList<VotingStatusItem> itens;

    /*
        Classes
     */
    public static class VotingStatusItem {
        public String id;
        /**
         * Maps hyphenated and underscored JSON keys onto Java field names.
         */
        @SerializedName("url-img-result")
        public String urlImageResult;
        @SerializedName("show_result")
        public String showResult;
    }

    /*
        Methods
     */
    public boolean isVotingAvailable() {
        // Voting is available only when the first item's id parses as an integer.
        return getVotingId() != null;
    }

    /*
        Getters and Setters
     */
    public boolean isShowResult() {
        // Results are shown only when the first item's show_result is exactly "yes" or "sim".
        // TextUtils.equals treats a null value as not equal, so a null never shows results.
        return (itens != null && itens.size() >= 1)
                && (TextUtils.equals(itens.get(0).showResult, "yes") || TextUtils.equals(itens.get(0).showResult, "sim"));
    }

    public Integer getVotingId() {
        Integer votingId = null;
        if (itens != null && itens.size() >= 1) {
            try {
                // For example, "42" gives 42, while "", "abc" or a null id throw
                // NumberFormatException and leave the result null.
                votingId = Integer.parseInt(itens.get(0).id);
            } catch (NumberFormatException e) {
                // not a numeric id: no voting available
            }
        }
        return votingId;
    }
}
