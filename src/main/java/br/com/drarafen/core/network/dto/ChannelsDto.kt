/*
 * Top-level channel list read from key canais, with toModels converting each ChannelDto and its
 * programs into Channel and Program models.
 */
package br.com.drarafen.core.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.ArrayList
import model.Channel
import model.Program

@JsonClass(generateAdapter = true)
data class ChannelsDto(@Json(name = "canais") val channels: List<ChannelDto>) {
    fun toModels(): ArrayList<Channel> {
        // A channel takes the id of its first program, or "0" when it has none; e.g. programs with
        // ids 12 and 15 give channel id 12.
        return channels.map { channelDto ->
            Channel(
                id = channelDto.programs.firstOrNull()?.id ?: "0",
                title = channelDto.title,
                imageUrl = channelDto.imageUrl,
                programs = channelDto.programs.map { programDto ->
                    Program(
                        id = programDto.id,
                        title =  programDto.title,
                        imageUrl = programDto.imageUrl
                    )
                }
            )
        } as ArrayList<Channel>
    }
}
