/*
 * Mirrors one video from the API, with paired fields that VideoAdapter merges: cms_url before url,
 * thumb before cover_image, and headline before canonical_section_name_t.
 */
package br.com.drarafen.core.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Only id, title and the first_published_at date are non-null, and the age rating fields default
 * to null when absent.
 */
@JsonClass(generateAdapter = true)
data class VideoDto(
    val id: String,
    val title: String,
    val description: String?,

    @Json(name = "cms_url") val url: String?,
    @Json(name = "url") val alternativeUrl: String?,

    @Json(name = "media_url_hls") val mediaUrlHls: String?,

    val thumb: String?,
    @Json(name = "cover_image") val alternativeThumb: String?,

    val headline: String?,

    @Json(name = "canonical_section_name_t") val alternativeHeadline: String?,

    @Json(name = "first_published_at") val firstPublishedAt: Date,

    @Json(name = "age_rating") val ratingAge: String? = null,

    @Json(name = "age_rating_description") val ratingDescription: List<String>? = null
)
