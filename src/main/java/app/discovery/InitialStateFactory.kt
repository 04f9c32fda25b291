/*
 * Each call builds a new AnalyticsTracker with an empty appVersion, the splash screen as last
 * screen and a fresh ObsaLin state.
 */
package app.discovery

import com.fentavel.unicore.core.ObsaLin

val INSTANCE: () -> AnalyticsTracker = {
    AnalyticsTracker().apply {
        val onBoarding = AnalyticsScreen.ON_BOARDING
        appVersion = ""
        lastScreen = "screen_splash"
        state = ObsaLin()
    }
}
