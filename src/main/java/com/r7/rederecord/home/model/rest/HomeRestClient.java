/*
 * Retrofit interface that fetches two fixed snippet resources, one mapped to HeaderResponse and
 * one to LiveStatus, via synchronous GET calls.
 */
package com.r7.rederecord.home.model.rest;

import com.r7.rederecord.commom.rest.snippets.model.LiveStatus;
import com.r7.rederecord.home.model.entity.HeaderResponse;

import retrofit.http.GET;

public interface HomeRestClient {

    @GET("/snippet/562a60d010d73e1438000014")
    HeaderResponse getHeaders();
    
    @GET("/snippet/58ebdd87cba42f1ed500001b")
    LiveStatus getLiveStatus();

}
