/*
 * Retrofit interface with one synchronous GET that returns the stored program preferences of the
 * user whose id fills the path.
 */
package com.r7.rederecord.myprograms.model.rest;

import com.r7.rederecord.myprograms.model.entity.MyProgramPreferences;

import retrofit.http.GET;
import retrofit.http.Path;

public interface MyProgramsRestClient {

	@GET("/rederecord-videos/usuario/{userId}/preferencias/programas")
	MyProgramPreferences getMyPrograms(	
										@Path("userId") String userId										
										);

}
