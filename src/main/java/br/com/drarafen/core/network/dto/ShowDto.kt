/*
 * Carries a show's video section id, which is required, and its social links, which may be null.
 */
package br.com.drarafen.core.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShowDto(
    @Json(name = "video_section_id") val videoSectionId: String,
    @Json(name = "social") val social: SocialDto?
)
