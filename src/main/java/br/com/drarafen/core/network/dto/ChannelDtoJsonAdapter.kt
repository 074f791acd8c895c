/*
 * Moshi JSON adapter for ChannelDto over the keys titulo, imagem and programas. fromJson walks the
 * object once, matching each key against a prebuilt Options table, skipping unknown keys and
 * collecting values in locals. Only after endObject does it build the DTO, so all three keys must
 * have appeared. toJson writes the same keys in fixed order through the same delegates.
 */
package br.com.drarafen.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ChannelDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ChannelDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("titulo", "imagem", "programas")
    /**
     * This one String adapter serves both the titulo and imagem values.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")
    private val programsAdapter: JsonAdapter<List<ProgramDto>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        ProgramDto::class.java), emptySet(), "programs")
    override fun toString(): String {
        return "GeneratedJsonAdapter(ChannelDto)"
    }

    override fun fromJson(reader: JsonReader): ChannelDto {
        var title: String? = null
        var imageUrl: String? = null
        var programs: List<ProgramDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null raises unexpectedNull instead of leaving the field
                    // unset; a repeated key overwrites the earlier value.
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                        "titulo", reader)
                }
                1 -> {
                    imageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageUrl",
                        "imagem", reader)
                }
                2 -> {
                    programs = programsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("programs",
                        "programas", reader)
                }
            }
        }
        reader.endObject()
        // A key never seen leaves its local null and raises missingProperty, e.g. an object with
        // only titulo fails on imagem.
        return ChannelDto(
            title = title ?: throw Util.missingProperty("title", "titulo", reader),
            imageUrl = imageUrl ?: throw Util.missingProperty("imageUrl", "imagem", reader),
            programs = programs ?: throw Util.missingProperty("programs", "programas", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ChannelDto?) {
        if (value == null) {
            // Null values are rejected here; a nullSafe wrapper is needed to write JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("titulo")
        stringAdapter.toJson(writer, value.title)
        writer.name("imagem")
        stringAdapter.toJson(writer, value.imageUrl)
        writer.name("programas")
        programsAdapter.toJson(writer, value.programs)
        writer.endObject()
    }
}
