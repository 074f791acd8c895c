/*
 * Holds a show's Twitter link, read from the optional "twitter" key.
 */
package br.com.drarafen.core.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SocialDto(
    @Json(name = "twitter") val twitterLink: String?
)
