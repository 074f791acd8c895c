/*
 * Builds the Cast framework configuration returned by getCastOptions. Four notification button
 * actions are assembled and two of them are picked as compat actions, and the picks are checked
 * before a NotificationOptions builder is filled. The resulting notification options go into a
 * CastMediaOptions that also names the media intent receiver and ExpandedControlsActivity, and
 * that is wrapped in the returned CastOptions.
 */
package br.com.drarafen.cast

import android.content.Context
import br.com.drarafen.cast.ui.ExpandedControlsActivity
import com.google.android.gms.cast.LaunchOptions
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.NotificationOptions
import com.google.android.gms.internal.ads.te0
import db.d_2
import java.util.Arrays
import java.util.Locale

class CastOptionsProvider : d_2 {
    override fun getCastOptions(context: Context): CastOptions {
        val buttonActions = te0.v(
            "com.google.android.gms.cast.framework.action.REWIND",
            "com.google.android.gms.cast.framework.action.TOGGLE_PLAYBACK",
            "com.google.android.gms.cast.framework.action.FORWARD",
            "com.google.android.gms.cast.framework.action.STOP_CASTING"
        )
        // Indices into buttonActions: 1 is TOGGLE_PLAYBACK and 3 is STOP_CASTING, the two actions
        // picked as compat actions.
        val compatButtonActionsIndices = intArrayOf(1, 3)
        val notificationBuilder = NotificationOptions.a_2()
        // Every compat action index has to point into the action list
        val actionCount = buttonActions.size
        // The two compat indices cannot outnumber the actions; with four actions this check
        // passes.
        if (2 > actionCount) {
            throw IllegalArgumentException(
                String.format(Locale.ROOT, "Invalid number of compat actions: %d > %d.", 2, actionCount)
            )
        }
        for (i in 0 until 2) {
            val index = compatButtonActionsIndices[i]
            // Each index must lie in [0, actionCount - 1]; here 1 and 3 both fall inside [0, 3].
            if (index < 0 || index >= actionCount) {
                throw IllegalArgumentException(
                    String.format(
                        Locale.ROOT,
                        "Index %d in compatActionIndices out of range: [0, %d]",
                        index,
                        actionCount - 1
                    )
                )
            }
        }
        notificationBuilder.b = ArrayList(buttonActions)
        // Only the first two indices are copied, so the builder does not share the local array.
        notificationBuilder.c = Arrays.copyOf(compatButtonActionsIndices, 2)
        notificationBuilder.a = ExpandedControlsActivity::class.java.name
        val notificationOptions = notificationBuilder.a()
        NotificationOptions.a_2().a()
        val mediaOptions = CastMediaOptions(
            "com.google.android.gms.cast.framework.media.MediaIntentReceiver",
            ExpandedControlsActivity::class.java.name,
            null,
            notificationOptions,
            false,
            true
        )
        return CastOptions(
            "CC1AD845",
            ArrayList(),
            false,
            LaunchOptions(),
            true,
            mediaOptions,
            true,
            0.05000000074505806,
            false,
            false,
            false,
            ArrayList()
        )
    }

    /**
     * No extra session providers are supplied.
     */
    override fun getAdditionalSessionProviders(context: Context): Nothing? = null
}
