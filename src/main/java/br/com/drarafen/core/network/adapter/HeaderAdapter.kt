package br.com.drarafen.core.network.adapter

import br.com.drarafen.core.network.dto.HeaderWrapperDto
import ei.p
import model.PlaybackState
import model.RatingAgeMapper

class HeaderAdapter {
    @p
    fun mapDtoToModel(headerWrapperDto: HeaderWrapperDto): RatingAgeMapper {
        return RatingAgeMapper(headerWrapperDto.headers.map { header ->
            PlaybackState(id = header.id, header.imageUrl)
        })
    }
}
