package app.analytics

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.discovery.AnalyticsScreen
import app.discovery.AnalyticsTracker

/**
 * Reports a screen view when [screen] enters composition (and again when it or [detail] changes);
 * [detail] is appended to the screen's name.
 */
@Composable
fun TrackScreen(screen: Any, detail: String? = null) {
    LaunchedEffect(screen, detail) {
        val name = (screen as? AnalyticsScreen)?.screenName ?: ("screen_" + screen.toString().lowercase())
        AnalyticsTracker.instanceProvider.get().logScreen(if (detail == null) name else "${name}_$detail")
    }
}
