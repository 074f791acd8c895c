/*
 * Converts ProgramDto to and from a JSON object keyed categoria, titulo and imagem, ignoring other
 * keys. One String adapter rejects null and is shared by id and title. A second, nullable one
 * handles the image URL.
 */
package br.com.drarafen.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ProgramDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ProgramDto>() {
    @JvmField val options: JsonReader.Options = JsonReader.Options.of("categoria", "titulo", "imagem")

    @JvmField val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
     "id")

    /**
     * Accepts JSON null, so imagem may be null or absent without error.
     */
    @JvmField val imageUrlAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "imageUrl")

    override fun fromJson(reader: JsonReader): ProgramDto {
        var id: String? = null
        var title: String? = null
        var imageUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                    "categoria", reader)
                1 -> title = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                    "titulo", reader)
                // Has no null check: a JSON null and a missing imagem key both leave imageUrl
                // null.
                2 -> imageUrl = imageUrlAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // id and title throw missingProperty when absent; imageUrl is passed through as it is.
        return ProgramDto(
            id = id ?: throw Util.missingProperty("id", "categoria", reader),
            title = title ?: throw Util.missingProperty("title", "titulo", reader),
            imageUrl = imageUrl
        )
    }

    override fun toJson(writer: JsonWriter, value_: ProgramDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("categoria")
        idAdapter.toJson(writer, value_.id)
        writer.name("titulo")
        idAdapter.toJson(writer, value_.title)
        // A null image URL is written as a JSON null; whether the key is kept then depends on the
        // writer's serializeNulls setting.
        writer.name("imagem")
        imageUrlAdapter.toJson(writer, value_.imageUrl)
        writer.endObject()
    }

    /**
     * Capacity 32 is 21 plus 10 plus 1, the length of the returned text.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("ProgramDto").append(')')
    }
}
