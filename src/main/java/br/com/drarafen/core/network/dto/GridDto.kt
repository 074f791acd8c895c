/*
 * Holds a grid id read from key id, which defaults when absent.
 */
package br.com.drarafen.core.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GridDto(@Json(name = "id") val id: String = "")
