/*
 * Text for the back-button confirmation dialogs, read by Gson. There are generic, voting and
 * registration variants, each with title, message and confirm labels. The generic and registration
 * variants also have a dismiss label.
 */
package com.renmenix.record.model;

import com.google.gson.annotations.SerializedName;

public class AppButtons {

    /**
     * Gson takes each dotted name as one literal key, not as a nested path.
     */
    @SerializedName("back.button.title")
    public String backButtonTitle;

    @SerializedName("back.button.content")
    public String backButtonMessage;

    @SerializedName("back.button.confirm")
    public String backButtonConfirm;

    @SerializedName("back.button.dismiss")
    public String backButtonDismiss;

    @SerializedName("back.button.title.voting")
    public String backButtonVotingTitle;

    @SerializedName("back.button.on.voting")
    public String backButtonVotingMessage;

    @SerializedName("back.button.confirm.voting")
    public String backButtonVotinConfirm;

    @SerializedName("back.button.title.reg")
    public String backButtonRegistrationTitle;

    @SerializedName("back.button.content.reg")
    public String backButtonRegistrationMessage;

    @SerializedName("back.button.confirm.reg")
    public String backButtonRegistrationConfirm;

    @SerializedName("back.button.dismiss.reg")
    public String backButtonRegistrationDismiss;

}
