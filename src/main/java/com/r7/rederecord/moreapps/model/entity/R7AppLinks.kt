/*
 * Serializable response body; apps stays null when the response omits it.
 */
package com.r7.rederecord.moreapps.model.entity

import java.io.Serializable

public class R7AppLinks: Serializable {
    val apps: List<R7AppLink>? = null
}
