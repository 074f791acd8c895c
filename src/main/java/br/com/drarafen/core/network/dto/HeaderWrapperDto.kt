/*
 * Wraps the list of headers found under the JSON key itens.
 */
package br.com.drarafen.core.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class HeaderWrapperDto(
    @Json(name = "itens") val headers: List<HeaderDto>,
)
