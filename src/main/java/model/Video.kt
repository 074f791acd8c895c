package model

import java.util.Date

/**
 * A video as the newer version's screens show it, made from a VideoDto by VideoAdapter.
 */
data class Video(
    val id: String,
    val title: String,
    val url: String,
    val description: String,
    val thumb: String,
    val headline: String,
    val mediaUrlHls: String?,
    val firstPublishedAt: Date,
    val ratingAge: String?,
    val ratingDescription: String?
)
