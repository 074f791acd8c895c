/*
 * Retrofit interface that looks up the backend user for a social token passed as query parameters,
 * such as oauth_token for Facebook.
 */
package com.r7.sociallib.commom.util;

import com.r7.sociallib.login.model.R7UserWrapper;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.QueryMap;

public interface NovasMediasAPI {
    
    

    @GET("/rederecord-videos/usuario/provider")
    public R7UserWrapper getUserByToken(@QueryMap Map<String, String> params);
}
