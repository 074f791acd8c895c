/*
 * Holds a program's category id and title, both required, and an image URL that may be null.
 */
package br.com.drarafen.core.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProgramDto(
    @Json(name = "categoria") val id: String,
    @Json(name = "titulo") val title: String,
    @Json(name = "imagem") val imageUrl: String?,
)
