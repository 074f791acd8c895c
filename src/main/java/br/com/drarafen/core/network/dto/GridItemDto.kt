/*
 * Holds one grid entry read from JSON; each string field becomes an empty string when its key is
 * absent, while grid and show have no default.
 */
package br.com.drarafen.core.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class GridItemDto(
    @Json(name = "image") val image: String = "",
    @Json(name = "start") val start: String = "",
    @Json(name = "rating") val rating: String = "",
    @Json(name = "url") val url: String = "",
    @Json(name = "grid") val grid: GridDto,
    @Json(name = "show") val show: ShowDto,
    @Json(name = "name") val name: String = "",
    @Json(name = "finish") val finish: String = "",
    @Json(name = "id") val id: String = "",
)
