/*
 * Reads and writes a show object. "video_section_id" is a required string, and "social" is an
 * optional nested object handed to the SocialDto adapter. fromJson gathers both into locals, skips
 * unknown keys, and checks for the required id only after the object ends.
 */
package br.com.drarafen.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [ShowDto].
 */
class ShowDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ShowDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of("video_section_id", "social")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "videoSectionId")

    private val socialAdapter: JsonAdapter<SocialDto> =
        moshi.adapter(SocialDto::class.java, emptySet(), "social")


    override fun fromJson(reader: JsonReader): ShowDto {
        reader.beginObject()

        var videoSectionId: String? = null
        var social: SocialDto? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for the section id throws at once instead of waiting for the
                    // end-of-object check.
                    videoSectionId = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("videoSectionId", "video_section_id", reader)

                }
                1 -> {
                    // There is no null check here, so whatever the social adapter returns is
                    // stored, null included. A missing key also leaves social null.
                    social = socialAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return ShowDto(
            videoSectionId = videoSectionId ?: throw Util.missingProperty("videoSectionId", "video_section_id", reader),
            social = social
        )
    }

    override fun toJson(writer: JsonWriter, value_: ShowDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("video_section_id")
        stringAdapter.toJson(writer, value_.videoSectionId)
        writer.name("social")
        // The "social" key is written on every call, and a show without social data passes its
        // null value straight to socialAdapter.
        socialAdapter.toJson(writer, value_.social)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ShowDto)"

}
