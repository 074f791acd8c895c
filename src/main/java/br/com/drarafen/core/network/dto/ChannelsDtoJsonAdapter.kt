package br.com.drarafen.core.network.dto

import ei.c0_2
import ei.g0_2
import ei.k0_2
import ei.u_2
import ei.x_2
import gi.b_2
import li.a0_2

class ChannelsDtoJsonAdapter(moshi: g0_2) : u_2<ChannelsDto>() {
    /**
     * "canais" is the only recognised key, at index 0.
     */
    private val options: x_2.a_2 = x_2.a_2.a("canais")
    private val channelsAdapter: u_2<List<ChannelDto>> =
        moshi.a(k0_2.d(List::class.java, ChannelDto::class.java), a0_2.a,
            "channels")
    override fun toString(): String {
        return "GeneratedJsonAdapter(ChannelsDto)"
    }

    override fun a(reader: x_2): ChannelsDto {
        var channels: List<ChannelDto>? = null
        reader.b()
        while (reader.i()) {
            // Any other key is skipped together with its value.
            when (reader.x(options)) {
                -1 -> {
                    reader.R()
                    reader.W()
                }
                0 -> {
                    // A null "canais" fails immediately. A missing one fails only after the object
                    // closes.
                    channels = channelsAdapter.a(reader) ?: throw b_2.n("channels",
                        "canais", reader)
                }
            }
        }
        reader.d()
        return ChannelsDto(
            channels = channels ?: throw b_2.h("channels", "canais", reader)
        )
    }

    override fun c(writer: c0_2, value: ChannelsDto?) {
        // Null input is rejected, so callers that may pass null need a null-safe wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.j("canais")
        channelsAdapter.c(writer, value.channels)
        writer.e()
    }
}
