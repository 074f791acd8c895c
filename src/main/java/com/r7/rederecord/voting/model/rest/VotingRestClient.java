/*
 * Retrofit interface whose getVoting performs a synchronous GET of one fixed snippet path.
 */
package com.r7.rederecord.voting.model.rest;

import com.r7.rederecord.voting.model.entity.VotingResponse;

import retrofit.http.GET;

public interface VotingRestClient {

    @GET("/snippet/54eb9ab1cba42f4ef7000003")
    VotingResponse getVoting();
}
