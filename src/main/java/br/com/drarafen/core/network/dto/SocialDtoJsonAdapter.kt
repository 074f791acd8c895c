/*
 * Reads and writes the social object, whose only mapped key is "twitter". Unlike the other
 * adapters here, fromJson requires nothing. A missing key, a JSON null or an empty object each
 * give a SocialDto with a null link, and other keys are skipped.
 */
package br.com.drarafen.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * JsonAdapter for [SocialDto].
 */
class SocialDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SocialDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of("twitter")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "twitterLink")

    override fun fromJson(reader: JsonReader): SocialDto {
        reader.beginObject()
        var twitterLink: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Repeated "twitter" keys overwrite each other, so the last value read is kept.
                0 -> twitterLink = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SocialDto(twitterLink)
    }

    override fun toJson(writer: JsonWriter, value_: SocialDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("twitter")
        // Always writes the "twitter" key, even when the link is null.
        stringAdapter.toJson(writer, value_.twitterLink)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SocialDto)"

}
