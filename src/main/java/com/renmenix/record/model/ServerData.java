/*
 * Root of the server response: a version string read from "V" and the Dictionary read from "DATA",
 * plus a lookup of the login error text for the current login type.
 */
package com.renmenix.record.model;

import com.google.gson.annotations.SerializedName;
import com.renmenix.record.logic.AppState;

public class ServerData {

    @SerializedName("V")
    public String version;

    @SerializedName("DATA")
    public Dictionary dictionary;

    /**
     * Reads the login type from the AppState singleton. Calling equals on the literal keeps a null
     * type from throwing, and a null type falls through to loginGError. The chain needs
     * dictionary, glossary and registration all to be non-null.
     */
    public String getLoginError() {
        final String type = AppState.getInstance().getLoginType();
        if ("facebook".equals(type)) {
            return dictionary.glossary.registration.loginFBError;
        } else if ("twitter".equals(type)) {
            return dictionary.glossary.registration.loginTWError;
        } else {
            return dictionary.glossary.registration.loginGError;
        }
    }
}
