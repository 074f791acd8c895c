/*
 * Retrofit interface that posts a vote as a form-encoded body with captcha, voting id and
 * alternative id fields, and delivers the raw Response to the callback.
 */
package com.r7.rederecord.voting.rest;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface PostVoteApi {

	@FormUrlEncoded
	@POST("/votes")
	void sendVote(@Field("captcha") String captcha, @Field("idVoting") String idVoting, @Field("idAlternative") String idAlternative, Callback<Response> callback);

}
