package br.com.drarafen.core.network.dto

import com.squareup.moshi.FromJson
import model.Video

/**
 * Converts a [VideoDto] into a [Video].
 */
class VideoAdapter {

    /**
     * Moshi decodes VideoDto with its own adapter first and then calls this method, so callers can
     * ask Moshi for Video directly.
     */
    @FromJson
    fun videoFromJson(videoDto: VideoDto): Video {
        // An absent description becomes an empty string. ratingDescription is joined with ", ", so
        // ["a", "b"] gives "a, b", and a null list stays null.
        return with(videoDto) {
            // Missing fields fall back to their alternative field, then to a default value
            Video(
                id,
                title,
                url ?: alternativeUrl ?: "",
                description.orEmpty(),
                thumb ?: alternativeThumb ?: "http://images.example/files/app_logo.png",
                headline ?: alternativeHeadline ?: "",
                mediaUrlHls,
                firstPublishedAt,
                ratingAge,
                ratingDescription?.joinToString()
            )
        }
    }

}
