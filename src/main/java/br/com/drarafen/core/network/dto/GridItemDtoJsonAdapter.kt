/*
 * Converts GridItemDto to and from a JSON object, matching keys through a fixed options table and
 * decoding every string field with one shared adapter. While reading, a bit mask records which
 * defaulted fields arrived. When all of them did, the primary constructor is called directly.
 * Otherwise a defaults constructor is found once by reflection, cached, and handed the mask.
 * Writing emits every field in a fixed order.
 */
package br.com.drarafen.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class GridItemDtoJsonAdapter(moshi: Moshi) : JsonAdapter<GridItemDto>() {
    /**
     * selectName returns a position in this list, so the order here must match the numbered
     * branches in fromJson.
     */
    @JvmField val options: JsonReader.Options = JsonReader.Options.of("image", "start", "rating", "url", "grid", "show", "name", "finish", "id"
        )

    /**
     * Shared by all seven String fields, not just image; it does not accept null, so a JSON null
     * for any of them is rejected.
     */
    @JvmField val imageAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "image")

    @JvmField val gridAdapter: JsonAdapter<GridDto> =
        moshi.adapter(GridDto::class.java, emptySet(), "grid")

    @JvmField val showAdapter: JsonAdapter<ShowDto> =
        moshi.adapter(ShowDto::class.java, emptySet(), "show")

    /**
     * Caches the reflective constructor lookup; volatile so a value stored by one thread is seen
     * by others, and a race only repeats the lookup.
     */
    @Volatile
    @JvmField
    var constructorRef: Constructor<GridItemDto>? = null

    override fun fromJson(reader: JsonReader): GridItemDto {
        var image: String? = null
        var start: String? = null
        var rating: String? = null
        var url: String? = null
        var grid: GridDto? = null
        var show: ShowDto? = null
        var name: String? = null
        var finish: String? = null
        var id: String? = null
        // Starts with every bit set; each defaulted field clears its own bit when read (image 0,
        // start 1, rating 2, url 3, name 6, finish 7, id 8), and a bit still set tells the
        // defaults constructor to use that default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws here, even though an absent key would fall back
                    // to the empty string.
                    image = imageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("image",
                        "image", reader)
                    mask = mask and 0x00000001.inv()
                }
                1 -> {
                    start = imageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start",
                        "start", reader)
                    mask = mask and 0x00000002.inv()
                }
                2 -> {
                    rating = imageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rating",
                        "rating", reader)
                    mask = mask and 0x00000004.inv()
                }
                3 -> {
                    url = imageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
                        reader)
                    mask = mask and 0x00000008.inv()
                }
                4 -> {
                    grid = gridAdapter.fromJson(reader) ?: throw Util.unexpectedNull("grid", "grid",
                        reader)
                }
                5 -> {
                    show = showAdapter.fromJson(reader) ?: throw Util.unexpectedNull("show", "show",
                        reader)
                }
                6 -> {
                    name = imageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
                        reader)
                    mask = mask and 0x00000040.inv()
                }
                7 -> {
                    finish = imageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("finish",
                        "finish", reader)
                    mask = mask and 0x00000080.inv()
                }
                8 -> {
                    id = imageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                    mask = mask and 0x00000100.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing bits 0 to 3 and 6 to 8 from -1 leaves 0xfffffe30, with bits 4 and 5 for grid
        // and show untouched. If rating is missing, bit 2 stays set, mask is 0xfffffe34, and the
        // reflective path runs so rating gets its default. On a match, all seven defaulted strings
        // were read as non-null, so the casts below hold.
        if (mask == 0xfffffe30.toInt()) {
            // All parameters with defaults are set, call the primary constructor directly
            return GridItemDto(
                image = image as String,
                start = start as String,
                rating = rating as String,
                url = url as String,
                grid = grid ?: throw Util.missingProperty("grid", "grid", reader),
                show = show ?: throw Util.missingProperty("show", "show", reader),
                name = name as String,
                finish = finish as String,
                id = id as String
            )
        }

        // Reflectively invoke the synthetic defaults constructor.
        @Suppress("UNCHECKED_CAST") var localConstructor =
            constructorRef
        if (localConstructor == null) {
            // The synthetic constructor takes the nine fields, then the mask as an int, then a
            // marker parameter.
            localConstructor = GridItemDto::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java, GridDto::class.java,
                ShowDto::class.java, String::class.java, String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
            constructorRef = localConstructor
        }


        // Defaulted values may still be null here; the constructor replaces those whose mask bit
        // is set. grid and show are checked first, so a missing one throws missingProperty.
        @Suppress("UNCHECKED_CAST") return localConstructor.newInstance(
            image, start, rating, url, grid ?: throw Util.missingProperty("grid",
                "grid", reader), show ?: throw Util.missingProperty("show", "show", reader),
            name, finish, id, mask, null
        ) as GridItemDto
    }

    /**
     * Writes all nine keys every time, defaults included; a null value throws, so nullable
     * positions need nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: GridItemDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("image")
        imageAdapter.toJson(writer, value_.image)
        writer.name("start")
        imageAdapter.toJson(writer, value_.start)
        writer.name("rating")
        imageAdapter.toJson(writer, value_.rating)
        writer.name("url")
        imageAdapter.toJson(writer, value_.url)
        writer.name("grid")
        gridAdapter.toJson(writer, value_.grid)
        writer.name("show")
        showAdapter.toJson(writer, value_.show)
        writer.name("name")
        imageAdapter.toJson(writer, value_.name)
        writer.name("finish")
        imageAdapter.toJson(writer, value_.finish)
        writer.name("id")
        imageAdapter.toJson(writer, value_.id)
        writer.endObject()
    }

    /**
     * Capacity 33 is the length of the result: 21 for the prefix, 11 for the name, 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("GridItemDto").append(')')
    }
}
