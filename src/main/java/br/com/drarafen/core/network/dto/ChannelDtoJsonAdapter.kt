package br.com.drarafen.core.network.dto

import ei.c0_2
import ei.g0_2
import ei.k0_2
import ei.u_2
import ei.x_2
import gi.b_2
import li.a0_2

class ChannelDtoJsonAdapter(moshi: g0_2) : u_2<ChannelDto>() {
    /**
     * The order here fixes the indices matched below: 0 titulo, 1 imagem, 2 programas.
     */
    private val options: x_2.a_2 = x_2.a_2.a("titulo", "imagem", "programas")
    private val stringAdapter: u_2<String> = moshi.a(String::class.java, a0_2.a, "title")
    private val programsAdapter: u_2<List<ProgramDto>> = moshi.a(k0_2.d(List::class.java,
        ProgramDto::class.java), a0_2.a, "programs")
    override fun toString(): String {
        return "GeneratedJsonAdapter(ChannelDto)"
    }

    override fun a(reader: x_2): ChannelDto {
        var title: String? = null
        var imageUrl: String? = null
        var programs: List<ProgramDto>? = null
        reader.b()
        while (reader.i()) {
            // An unknown key (-1) has its name and value skipped, so extra fields are tolerated.
            when (reader.x(options)) {
                -1 -> {
                    reader.R()
                    reader.W()
                }
                0 -> {
                    // An explicit null for a key that is present fails at once, naming both the
                    // property and the JSON key.
                    title = stringAdapter.a(reader) ?: throw b_2.n("title",
                        "titulo", reader)
                }
                1 -> {
                    imageUrl = stringAdapter.a(reader) ?: throw b_2.n("imageUrl",
                        "imagem", reader)
                }
                2 -> {
                    programs = programsAdapter.a(reader) ?: throw b_2.n("programs",
                        "programas", reader)
                }
            }
        }
        reader.d()
        // A key that never appeared fails here. A repeated key keeps its last value.
        return ChannelDto(
            title = title ?: throw b_2.h("title", "titulo", reader),
            imageUrl = imageUrl ?: throw b_2.h("imageUrl", "imagem", reader),
            programs = programs ?: throw b_2.h("programs", "programas", reader)
        )
    }

    override fun c(writer: c0_2, value: ChannelDto?) {
        // A null value cannot be written directly and must be wrapped to be null-safe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.j("titulo")
        stringAdapter.c(writer, value.title)
        writer.j("imagem")
        stringAdapter.c(writer, value.imageUrl)
        writer.j("programas")
        programsAdapter.c(writer, value.programs)
        writer.e()
    }
}
