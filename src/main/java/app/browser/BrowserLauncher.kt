package app.browser

import android.content.Context
import android.content.Intent
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.net.toUri
import app.storage3.BrowserMode

/** Opens web links where the user's browser preference says: a Custom Tab in the app, or the browser. */
object BrowserLauncher {

    fun openUrl(context: Context, url: String, mode: BrowserMode) {
        val uri = url.toUri()
        when (mode) {
            BrowserMode.InApp -> CustomTabsIntent.Builder().setShowTitle(true).build().launchUrl(context, uri)
            BrowserMode.Chrome -> context.startActivity(
                Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
