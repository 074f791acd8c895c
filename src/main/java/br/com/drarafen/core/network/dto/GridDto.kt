package br.com.drarafen.core.network.dto

import ei.q_2
import ei.v_2

/**
 * id has a default, so the JSON key may be absent.
 */
@v_2(generateAdapter = true)
data class GridDto(@q_2(name = "id") val id: String = "")
