/*
 * Retrofit interface declaring two blocking GET calls: one for the full programming grid, sent
 * with a no-cache header, and one for a single program, with its id placed in the path.
 */
package com.r7.rederecord.grid.model.rest;

import com.r7.rederecord.grid.model.entity.GridEntity;
import com.r7.rederecord.grid.model.entity.GridProgramEntity;

import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Path;

public interface ProgramsGridRestClient {

	@GET("/v1/rederecord-videos/programacao")
    @Headers("cache-control: no-cache")
	GridEntity getProgramsGrid();

	@GET("/v1/rederecord-videos/programa/mobile/{programId}")
	GridProgramEntity getProgram(@Path("programId") String programId);
}
