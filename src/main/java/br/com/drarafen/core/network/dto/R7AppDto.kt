package br.com.drarafen.core.network.dto

import com.squareup.moshi.JsonClass

/**
 * DTO of one R7 app.
 */
@JsonClass(generateAdapter = true)
data class R7AppDto(
    val name: String,
    val url: String,
    val image: String
)
