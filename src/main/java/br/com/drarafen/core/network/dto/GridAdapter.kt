/*
 * Moshi adapter flattening a decoded GridItemDto into a GridItem: the nested grid id is wrapped in
 * Grid, the show's twitter link in Social, and the show's videoSectionId becomes show.
 */
package br.com.drarafen.core.network.dto

import com.squareup.moshi.FromJson
import model.Grid
import model.GridItem
import model.Social

internal class GridAdapter {
    @FromJson
    fun gridFromJson(grid: GridItemDto): GridItem {
        return GridItem(
            imageUrl = grid.image,
            start = grid.start,
            rating = grid.rating,
            url = grid.url,
            grid = Grid(grid.grid.id),
            name = grid.name,
            finish = grid.finish,
            social = Social(twitterLink = grid.show?.social?.twitterLink),
            show = grid.show.videoSectionId
        )
    }
}
