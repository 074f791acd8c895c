/*
 * Channel read from JSON keys titulo, imagem and programas into title, imageUrl and programs, all
 * required.
 */
package br.com.drarafen.core.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChannelDto(
    @Json(name = "titulo") val title: String,
    @Json(name = "imagem") val imageUrl: String,
    @Json(name = "programas") val programs: List<ProgramDto>
)
