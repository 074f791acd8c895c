/*
 * Moshi JSON adapter for ChannelsDto with the single key canais, delegating the list to the
 * adapter Moshi supplies for List<ChannelDto>. fromJson scans the object, keeps the last canais
 * value seen and builds the DTO after endObject, and toJson writes that one key back.
 */
package br.com.drarafen.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ChannelsDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ChannelsDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("canais")
    private val channelsAdapter: JsonAdapter<List<ChannelDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ChannelDto::class.java), emptySet(),
            "channels")
    override fun toString(): String {
        return "GeneratedJsonAdapter(ChannelsDto)"
    }

    override fun fromJson(reader: JsonReader): ChannelsDto {
        var channels: List<ChannelDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Any other key is skipped together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // canais set to JSON null fails at once with unexpectedNull.
                    channels = channelsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("channels",
                        "canais", reader)
                }
            }
        }
        reader.endObject()
        // An object lacking canais, such as {}, fails with missingProperty.
        return ChannelsDto(
            channels = channels ?: throw Util.missingProperty("channels", "canais", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ChannelsDto?) {
        // Writing a null DTO throws.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("canais")
        channelsAdapter.toJson(writer, value.channels)
        writer.endObject()
    }
}
