/*
 * Glossary strings for loading, no-connection and connection-error messages and the gallery enter
 * label, all read from dotted keys.
 */
package com.renmenix.record.model;

import com.google.gson.annotations.SerializedName;

public class Entry {

    @SerializedName("general.loading")
    public String loading;
    @SerializedName("noConnection.text")
    public String noConnection;
    @SerializedName("error.connection.text")
    public String Errorconnection;
    @SerializedName("gallery.enter")
    public String enter;

}
