/*
 * Model of a voting form with a title, a list of alternatives and a success redirect, built from
 * the raw Response that FormVotingApi returns. getObjectFromBrokenJson reads the whole body into a
 * string, removes the votacao( ... ); wrapper and parses the rest with Gson.
 */
package com.r7.rederecord.voting.rest.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import retrofit.client.Response;

public class VotingOptions {

    public String title;
    public List<VotingItem> alternatives;
    /**
     * The JSON key is spelled redirectSucess, so the annotation maps it onto this field.
     */
    @SerializedName("redirectSucess")
    public String redirectSuccess;

    /*
        Classes
     */
    public static class VotingItem {
        public int idt;
        public String alternative;
        public String image;
    }

    /*
        Methods
     */
    public static VotingOptions getObjectFromBrokenJson(Response response) {
        // Stays empty if reading fails. Gson then parses an empty string, so the method returns
        // null.
        String jsonMessedUp = "";
        InputStream is = null;
        try {
            is = response.getBody().in();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies the body in 4096-byte chunks until read returns -1, so a body of any length
            // is collected.
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Bytes are decoded with the platform default charset.
            jsonMessedUp = new String(out.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the stream after both a successful read and a failed
            // one.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // the json comes wrapped in a "votacao(...);" callback, strip the wrapper
        String fixedJsonString = jsonMessedUp
                .replaceFirst("votacao\\(", "")
                .replaceFirst("\\);", "");

        // Each replaceFirst removes only the first match; for example, votacao({"title":"A"});
        // becomes {"title":"A"}.
        Gson gson = new Gson();
        return gson.fromJson(fixedJsonString, VotingOptions.class);
    }

    /*
        Getter and Setter
     */
    public int getResultsCount() {
        // Returns 0 when alternatives is absent from the JSON.
        return alternatives == null ? 0 : alternatives.size();
    }
}
