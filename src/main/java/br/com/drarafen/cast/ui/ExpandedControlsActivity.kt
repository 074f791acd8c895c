/*
 * Activity that inflates the casty_discovery menu into its options menu and passes the media route
 * menu item to db.a_2, then adds a WeakReference to the item into db.a_2.a. If the item is
 * missing, or if db.a_2 rejects it with an IllegalArgumentException, the method throws a new
 * IllegalArgumentException that names the item's ID.
 */
package br.com.drarafen.cast.ui

import android.view.Menu
import com.google.android.gms.common.internal.i_2
import com.google.android.gms.internal.cast.d2_2
import com.google.android.gms.internal.cast.t1_2
import com.r7.rederecord.R
import java.lang.ref.WeakReference
import java.util.Locale

class ExpandedControlsActivity : hb.a_2() {
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.casty_discovery, menu)
        // Attach the media route button to its menu item
        i_2.d("Must be called from the main thread.")
        val menuItemId = R.id.casty_media_route_menu_item
        val item = menu.findItem(R.id.casty_media_route_menu_item)
            ?: throw IllegalArgumentException(
                String.format(Locale.ROOT, "menu doesn't contain a menu item whose ID is %d.", menuItemId)
            )
        try {
            db.a_2.a(this, item)
            db.a_2.a.add(WeakReference(item))
        } catch (e: IllegalArgumentException) {
            throw IllegalArgumentException(
                String.format(
                    Locale.ROOT,
                    "menu item with ID %d doesn't have a MediaRouteActionProvider.",
                    menuItemId
                )
            )
        }
        d2_2.a(t1_2.CAST_DEFAULT_MEDIA_ROUTER_DIALOG)
        // Returning true lets the inflated menu be displayed.
        return true
    }
}
