/*
 * Moshi JSON adapter for GridDto that keeps the default value of id. fromJson records in a bit
 * mask whether id was read. When id is present, it calls the normal constructor. Otherwise it
 * calls the Kotlin synthetic defaults constructor, which is looked up once by reflection and
 * cached.
 */
package br.com.drarafen.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GridDtoJsonAdapter(moshi: Moshi) : JsonAdapter<GridDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id")
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    /**
     * Volatile, so a constructor cached by one thread is seen by others; a race only repeats the
     * lookup.
     */
    @Volatile()
    private var constructorRef: Constructor<GridDto>? = null
    override fun toString(): String {
        return "GeneratedJsonAdapter(GridDto)"
    }

    override fun fromJson(reader: JsonReader): GridDto {
        var id: String? = null
        // All bits set; bit 0 set means id is still missing.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = idAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                    // Clearing bit 0 turns -1 into -2, marking id as supplied.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        if (mask0 == -2) {
            return GridDto(
                id = id!!
            )
        }
        val localConstructor: Constructor<GridDto>? = constructorRef
        val constructor: Constructor<GridDto> = localConstructor ?: GridDto::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            constructorRef = it
        }
        // With id absent, mask0 stays -1 and id is null, so the synthetic constructor uses id's
        // declared default; the trailing null fills the marker parameter.
        return constructor.newInstance(id, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: GridDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.endObject()
    }
}
