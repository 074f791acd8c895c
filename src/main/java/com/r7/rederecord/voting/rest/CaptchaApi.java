/*
 * Retrofit interface that fetches a captcha asynchronously and delivers the parsed Captcha to the
 * given callback.
 */
package com.r7.rederecord.voting.rest;

import com.r7.rederecord.voting.rest.model.Captcha;

import retrofit.Callback;
import retrofit.http.GET;

public interface CaptchaApi {

    @GET("/a")
    void getCaptcha(Callback<Captcha> callback);
}
