/*
 * Reads and writes one R7 app as a JSON object with the keys "name", "androidUrl" and
 * "androidLogo", which map to the name, url and image properties. fromJson collects each key into
 * a local variable and skips unknown keys. It builds the DTO only after the object closes. toJson
 * writes the same three keys in a fixed order, and one String adapter serves all three fields.
 */
package br.com.drarafen.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [R7AppDto].
 */
class R7AppDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<R7AppDto>() {

    /**
     * The key order here fixes the indices that selectName returns: 0 for name, 1 for androidUrl
     * and 2 for androidLogo.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "androidUrl", "androidLogo")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    override fun fromJson(reader: JsonReader): R7AppDto {
        reader.beginObject()
        var name: String? = null
        var url: String? = null
        var image: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present with a JSON null fails here. A repeated key overwrites the
                // earlier value, so the last one wins.
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                1 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "androidUrl", reader)
                2 -> image = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("image", "androidLogo", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every field is required, so a key missing from the object throws here, after the whole
        // object has been read.
        return R7AppDto(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            url = url ?: throw Util.missingProperty("url", "androidUrl", reader),
            image = image ?: throw Util.missingProperty("image", "androidLogo", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: R7AppDto?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("androidUrl")
        stringAdapter.toJson(writer, value_.url)
        writer.name("androidLogo")
        stringAdapter.toJson(writer, value_.image)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(R7AppDto)"

}
