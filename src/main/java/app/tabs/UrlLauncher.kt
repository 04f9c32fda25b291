/*
 * Opens a URL in a Custom Tab with the dark color scheme and the page title shown, and tints the
 * toolbar with colorWidgetGradientNowStart converted to ARGB.
 */
package app.tabs

import android.content.Context
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.ui.graphics.toArgb
import androidx.core.net.toUri

object UrlLauncher {

    fun openCustomTab(context: Context, url: String) {
        val color = colorWidgetGradientNowStart
        val uri = url.toUri()

        // Only the default scheme params are set, so this toolbar color is not tied to one scheme.
        val params = CustomTabColorSchemeParams.Builder()
            .setToolbarColor(color.toArgb())
            .build()

        val intent = CustomTabsIntent.Builder()
            .setDefaultColorSchemeParams(params)
            .setColorScheme(CustomTabsIntent.COLOR_SCHEME_DARK)
            .setShowTitle(true)
            .build()

        intent.launchUrl(context, uri)
    }
}
