/*
 * Retrofit declaration of the GET request for block status by version, with the result delivered
 * to a Callback.
 */
package com.r7.rederecord.block.rest;

import com.r7.rederecord.block.entity.BlockVersion;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface BlockRestClient {
    @GET("/v1/rederecord-videos/bloqueio/android")
    public void versionBlock(@Query("versao") String version, Callback<BlockVersion> callback);
}
