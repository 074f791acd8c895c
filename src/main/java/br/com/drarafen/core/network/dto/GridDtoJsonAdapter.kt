package br.com.drarafen.core.network.dto

import ei.c0_2
import ei.g0_2
import ei.u_2
import ei.x_2
import gi.b_2
import java.lang.reflect.Constructor
import li.a0_2

class GridDtoJsonAdapter(moshi: g0_2) : u_2<GridDto>() {
    private val options: x_2.a_2 = x_2.a_2.a("id")
    private val idAdapter: u_2<String> = moshi.a(String::class.java, a0_2.a, "id")
    @Volatile()
    private var constructorRef: Constructor<GridDto>? = null
    override fun toString(): String {
        return "GeneratedJsonAdapter(GridDto)"
    }

    override fun a(reader: x_2): GridDto {
        var id: String? = null
        // Bit 0 set means id was not read and its default applies. -1 has every bit set.
        var mask0 = -1
        reader.b()
        while (reader.i()) {
            when (reader.x(options)) {
                -1 -> {
                    reader.R()
                    reader.W()
                }
                0 -> {
                    id = idAdapter.a(reader)
                    if (id == null) {
                        throw b_2.n("id", "id", reader)
                    }
                    // Clearing bit 0 marks id as supplied, which turns mask0 from -1 into -2.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.d()
        // When id was read, the plain constructor is enough.
        if (mask0 == -2) {
            return GridDto(
                id = id!!
            )
        }
        // Otherwise the defaults constructor is looked up once and cached. The field is volatile,
        // so a race only repeats the lookup.
        val localConstructor: Constructor<GridDto>? = constructorRef
        val constructor: Constructor<GridDto> = localConstructor ?: GridDto::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, b_2.c).also {
            constructorRef = it
        }
        // Because bit 0 of mask0 is still set, the constructor uses the default for id.
        return constructor.newInstance(id, mask0, null)
    }

    override fun c(writer: c0_2, value: GridDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.j("id")
        idAdapter.c(writer, value.id)
        writer.e()
    }
}
