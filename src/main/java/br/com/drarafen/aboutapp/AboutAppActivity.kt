/*
 * Hosts the about-app Compose screen. It reads an AboutItemsWrapper from the launching intent's
 * extras and lets the window draw edge to edge with transparent system bars. It then renders
 * AboutAppScreen inside AppTheme, using the view model's darkTheme value, and finishes the
 * activity when back is pressed.
 */
package br.com.drarafen.aboutapp

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.core.view.WindowCompat
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import theme.AppTheme
import viewmodel.AboutAppViewModel

internal class AboutAppActivity : ComponentActivity() {

    companion object {

        private const val KEY_ITEMS = "KEY_ITEMS"
    }

    /**
     * Built on first use with this activity passed in, and held only by this instance, so a
     * recreated activity gets a new view model.
     */
    val viewModel by lazy { AboutAppViewModel(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read once before setContent. If the extras lack KEY_ITEMS, the let block below is
        // skipped and nothing is drawn.
        val wrapper = bundle()
        // Let the content draw behind the system bars
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            val systemUiController = rememberSystemUiController()
            // SideEffect runs after each successful composition, so both bars are set again to
            // transparent with light icons (darkIcons = false).
            SideEffect {
                systemUiController.setStatusBarColor(color = Color.Transparent, darkIcons = false)
                systemUiController.setNavigationBarColor(color = Color.Transparent, darkIcons = false)
            }
            wrapper?.let {
                AppTheme(viewModel.darkTheme.value) {
                    AboutAppScreen(
                        viewModel = viewModel,
                        items = it.items,
                        onBackClick = ::finish
                    )
                }
            }
        }
    }

    /**
     * Yields null when the intent has no extras or nothing parcelable is stored under KEY_ITEMS.
     */
    private fun bundle() = intent.extras?.getParcelable<AboutItemsWrapper>(KEY_ITEMS)
}
