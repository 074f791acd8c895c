/*
 * Gson deserializer for VotingStatus that returns a new, empty VotingStatus whatever the JSON
 * holds. Its itens list is null, so isVotingAvailable and isShowResult are both false.
 */
package com.r7.rederecord.voting.rest.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class VotingDeserializer implements JsonDeserializer<VotingStatus> {
    @Override
    public VotingStatus deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        json.toString();

        VotingStatus votingStatus = new VotingStatus();

        return votingStatus;
    }
}
