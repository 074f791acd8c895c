package com.r7.rederecord.extras.model.rest;

import com.r7.rederecord.extras.model.entity.ExtrasResponse;

import retrofit.http.GET;

/**
 * Client que abstrai a infra de REST para chamar a API de Extras.
 */
public interface ExtrasRestClient {

  /**
   * A synchronous call on a fixed snippet path. It blocks the calling thread until the response
   * arrives.
   */
  @GET("/snippet/55a7c92b10d73e143800000a")
  ExtrasResponse getExtras();

}
