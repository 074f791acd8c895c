package br.com.drarafen.core.network.dto

import com.squareup.moshi.JsonClass

/**
 * DTO wrapping the list of R7 apps.
 */
@JsonClass(generateAdapter = true)
data class R7AppWrapperDto(
    val apps: List<R7AppDto>
)
