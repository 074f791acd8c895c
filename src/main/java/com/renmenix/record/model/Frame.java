/*
 * Gson model of one screen frame inside a Status. It holds texts, several ids, a screen type read
 * from "type", attached media, a status code, options and waiting-text settings. Status.isNew
 * compares frames by id and status.
 */
package com.renmenix.record.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Frame {

    public String text;
    public String question;
    public String title;
    public String waitingText;
    public long id;
    public long sid;
    public long fid;
    @SerializedName("type")
    public ScreenType screenType;
    public Media media;
    public int status;
    public long mediaId;
    public long parentfid;
    public List<Option> options;
    public boolean waitingTextEnabled;


}
