package br.com.drarafen.core_ui.share

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build

class TargetChosenReceiver : BroadcastReceiver() {
    companion object {
        // Monitor de sincronização do receiver.
        @JvmField
        val lock = Any()
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Só funciona em Android 5.1 (LOLLIPOP_MR1) em diante.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) return

        synchronized(lock) {}
    }
}
