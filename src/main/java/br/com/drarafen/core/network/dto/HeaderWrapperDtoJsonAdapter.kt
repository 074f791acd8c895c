/*
 * Reads and writes the single itens array as a HeaderWrapperDto, handing each element to the
 * adapter Moshi provides for a List of HeaderDto. Other keys are skipped.
 */
package br.com.drarafen.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class HeaderWrapperDtoJsonAdapter(moshi: Moshi) : JsonAdapter<HeaderWrapperDto>() {
    @JvmField val options: JsonReader.Options = JsonReader.Options.of("itens")

    /**
     * Builds the List of HeaderDto type at runtime, since a Class object alone cannot carry the
     * element type.
     */
    @JvmField val headersAdapter: JsonAdapter<List<HeaderDto>> = moshi.adapter(
            Types.newParameterizedType(List::class.java, HeaderDto::class.java), emptySet(),
     "headers")

    /**
     * An empty array yields an empty list, but a null itens value or a missing itens key throws,
     * so headers is never null.
     */
    override fun fromJson(reader: JsonReader): HeaderWrapperDto {
        var headers: List<HeaderDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> headers = headersAdapter.fromJson(reader) ?: throw Util.unexpectedNull("headers",
                    "itens", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return HeaderWrapperDto(
            headers = headers ?: throw Util.missingProperty("headers", "itens", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: HeaderWrapperDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("itens")
        headersAdapter.toJson(writer, value_.headers)
        writer.endObject()
    }

    /**
     * Capacity 38 is 21 plus 16 plus 1, the length of the returned text.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("HeaderWrapperDto").append(')')
    }
}
