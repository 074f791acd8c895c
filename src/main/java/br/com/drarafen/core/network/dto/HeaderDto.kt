/*
 * Holds a header's id, read from key header_id, and its image URL; both are required.
 */
package br.com.drarafen.core.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class HeaderDto(
    @Json(name = "header_id") val id: String,
    @Json(name = "image") val imageUrl: String,
)
