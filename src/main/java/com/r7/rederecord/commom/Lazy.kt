/*
 * A read-only property delegate that runs its initializer on the first read, with that reader's
 * receiver and property, and returns the cached result after that.
 */
package com.r7.rederecord.commom

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class Lazy<in T, V>(private val initializer: (T, KProperty<*>) -> V) : ReadOnlyProperty<T, V> {
    private object EMPTY

    /**
     * Starts as the private EMPTY marker rather than null, so a null result from the initializer
     * is also cached and the initializer is not run again.
     */
    private var value: Any? = EMPTY

    override fun getValue(thisRef: T, property: KProperty<*>): V {
        if (value == EMPTY) {
            value = initializer(thisRef, property)
        }
        return value as V
    }
}
