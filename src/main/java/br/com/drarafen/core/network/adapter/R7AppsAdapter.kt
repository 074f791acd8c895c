/*
 * Moshi adapter mapping each app in an R7AppWrapperDto to an AppItem of name, image and link, in
 * order.
 */
package br.com.drarafen.core.network.adapter

import br.com.drarafen.core.network.dto.R7AppWrapperDto
import com.squareup.moshi.FromJson
import model.AppItem
import model.LazyValue

class R7AppsAdapter {
    @FromJson
    fun mapDtoToModel(r7AppDto: R7AppWrapperDto): LazyValue {
        return LazyValue(r7AppDto.apps.map { items ->
            AppItem(items.name, items.image, items.link)
        })
    }
}
