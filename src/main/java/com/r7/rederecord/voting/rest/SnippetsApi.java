/*
 * Retrofit interface that fetches two fixed snippet resources, one parsed as LiveStatus and one as
 * VotingStatus, and delivers each asynchronously through a callback.
 */
package com.r7.rederecord.voting.rest;

import com.r7.rederecord.commom.rest.snippets.model.LiveStatus;
import com.r7.rederecord.voting.rest.model.VotingStatus;

import retrofit.Callback;
import retrofit.http.GET;

public interface SnippetsApi {

    @GET("/snippet/598caae9cba42f0392000004")
    void get24hLiveStatus(Callback<LiveStatus> callback);

    @GET("/snippet/5914b63ccba42f1ed500001e")
    void getVotingStatus(Callback<VotingStatus> callback);

}
