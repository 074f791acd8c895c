/*
 * Moshi adapter turning a decoded HeaderWrapperDto into a RatingAgeMapper holding one
 * PlaybackState per header, keeping id, image URL and order.
 */
package br.com.drarafen.core.network.adapter

import br.com.drarafen.core.network.dto.HeaderWrapperDto
import com.squareup.moshi.FromJson
import model.PlaybackState
import model.RatingAgeMapper

internal class HeaderAdapter {
    @FromJson
    fun mapDtoToModel(headerWrapperDto: HeaderWrapperDto): RatingAgeMapper {
        return RatingAgeMapper(headerWrapperDto.headers.map { header ->
            PlaybackState(id = header.id, header.imageUrl)
        })
    }
}
