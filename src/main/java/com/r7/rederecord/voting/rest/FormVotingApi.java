/*
 * Retrofit interface that fetches a voting form by numeric id and returns the raw Response,
 * because the body comes wrapped in a votacao callback.
 */
package com.r7.rederecord.voting.rest;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Path;

public interface FormVotingApi {

    @GET("/{id}?callback=votacao")
    void getVoting(@Path("id") int id, Callback<Response> callback);
}
