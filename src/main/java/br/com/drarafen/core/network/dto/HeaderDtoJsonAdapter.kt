/*
 * Converts HeaderDto to and from a JSON object with keys header_id and image, skipping any other
 * keys. Both values go through the same String adapter and must be present and non-null.
 */
package br.com.drarafen.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class HeaderDtoJsonAdapter(moshi: Moshi) : JsonAdapter<HeaderDto>() {
    @JvmField val options: JsonReader.Options = JsonReader.Options.of("header_id", "image")

    @JvmField val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
     "id")

    /**
     * A repeated key overwrites the earlier value. An explicit null throws unexpectedNull at once,
     * while an absent key throws missingProperty only after the whole object is read.
     */
    override fun fromJson(reader: JsonReader): HeaderDto {
        var id: String? = null
        var imageUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                    "header_id", reader)
                1 -> imageUrl = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageUrl",
                    "image", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return HeaderDto(
            id = id ?: throw Util.missingProperty("id", "header_id", reader),
            imageUrl = imageUrl ?: throw Util.missingProperty("imageUrl", "image", reader)
        )
    }

    /**
     * Always writes both keys in this order; passing null throws.
     */
    override fun toJson(writer: JsonWriter, value_: HeaderDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("header_id")
        idAdapter.toJson(writer, value_.id)
        writer.name("image")
        idAdapter.toJson(writer, value_.imageUrl)
        writer.endObject()
    }

    /**
     * Capacity 31 is the result's length: 21 plus 9 plus 1.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("HeaderDto").append(')')
    }
}
