package com.r7.rederecord.moreapps.model.rest

import com.r7.rederecord.moreapps.model.entity.R7AppLinks
import retrofit.Callback
import retrofit.http.GET

public interface MoreAppsRestClient {

    /**
     * Asynchronous: the result comes back through the callback, never as a return value.
     */
    @GET("/v1/apps")
    fun getApps(callback: Callback<R7AppLinks>)

    /**
     * Synchronous form, as MoreAppsDao calls it: blocks until the answer comes or throws a
     * RetrofitError.
     */
    @GET("/v1/apps")
    fun getApps(): R7AppLinks
}
