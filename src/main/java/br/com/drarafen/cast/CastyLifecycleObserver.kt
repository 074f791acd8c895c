/*
 * Lifecycle observer whose start, stop, destroy and g callbacks do nothing, while c and e throw
 * NullPointerException.
 */
package br.com.drarafen.cast

import androidx.lifecycle.m_2
import androidx.lifecycle.z_2

class CastyLifecycleObserver : m_2 { override fun g() {}
    override fun onDestroy(z: z_2) {}
    override fun onStart(z: z_2) {}
    override fun onStop(z: z_2) {}
    override fun c(z: z_2): Unit = throw NullPointerException()
    override fun e(z: z_2): Unit = throw NullPointerException()
}
