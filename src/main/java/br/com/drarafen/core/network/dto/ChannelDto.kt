package br.com.drarafen.core.network.dto

import ei.q_2
import ei.v_2

/**
 * All three keys are required. A missing or null value fails parsing.
 */
@v_2(generateAdapter = true)
data class ChannelDto(
    @q_2(name = "titulo") val title: String,
    @q_2(name = "imagem") val imageUrl: String,
    @q_2(name = "programas") val programs: List<ProgramDto>
)
