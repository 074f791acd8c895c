/*
 * Reads and writes the wrapper object whose only mapped key, "apps", holds an array of R7 apps.
 * The list adapter is built from the parameterized type List<R7AppDto>, so Moshi resolves the
 * element adapter for R7AppDto. fromJson skips other keys and requires "apps". A JSON null and a
 * missing key both throw, while an empty array gives an empty list.
 */
package br.com.drarafen.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [R7AppWrapperDto].
 */
class R7AppWrapperDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<R7AppWrapperDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of("apps")

    private val appsAdapter: JsonAdapter<List<R7AppDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, R7AppDto::class.java), emptySet(), "apps")

    override fun fromJson(reader: JsonReader): R7AppWrapperDto {
        reader.beginObject()
        var apps: List<R7AppDto>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> apps = appsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("apps", "apps", reader)
                -1 -> {
                    // An unmatched key needs both calls: skipName drops the key and skipValue
                    // drops its value, including any nested object or array.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return R7AppWrapperDto(
            apps = apps ?: throw Util.missingProperty("apps", "apps", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: R7AppWrapperDto?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("apps")
        appsAdapter.toJson(writer, value_.apps)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(R7AppWrapperDto)"

}
