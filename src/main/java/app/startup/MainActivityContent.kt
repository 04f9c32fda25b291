/*
 * Builds the activity's Compose content. The window size class is mapped onto the app's own width
 * and height classes and provided through Locals.LocalDefault. Inside UniTheme, the injected
 * LocationStore gets a LocationTracker on first composition, and then the share handler and the
 * root view are composed.
 */
package app.startup

import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.WindowHeightSizeClass
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import com.fentavel.valrevik.v5.startup.UniMainActivity
import org.koin.compose.koinInject
import app.location3.LocationStore
import app.location.GeoidCache
import app.location.LocationTracker
import app.settings2.SettingsStore
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers.logInfo
import app.util2.AppUtils
import app.ui.theme.UniTheme
import compose.Locals
import compose.DeviceConfig
import app.compose.WidthClass
import app.compose.HeightClass

class MainActivityContent(val activity: UniMainActivity) {

    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    @Composable
    operator fun invoke() {
        val wsc = calculateWindowSizeClass(activity)
        val widthClass = wsc.widthSizeClass
        val heightClass = wsc.heightSizeClass
        val rdc = DeviceConfig(
            when (widthClass) {
                WindowWidthSizeClass.Compact -> WidthClass.Compact
                WindowWidthSizeClass.Medium -> WidthClass.Medium
                WindowWidthSizeClass.Expanded -> WidthClass.Expanded
                else -> WidthClass.Compact
            },
            when (heightClass) {
                WindowHeightSizeClass.Compact -> HeightClass.Compact
                WindowHeightSizeClass.Medium -> HeightClass.Medium
                WindowHeightSizeClass.Expanded -> HeightClass.Expanded
                else -> HeightClass.Medium
            }
        )

        // Everything composed inside, including the root view, can read rdc from
        // Locals.LocalDefault.
        CompositionLocalProvider(Locals.LocalDefault provides rdc) {
            UniTheme.ProvideUniTheme {
                // Bind the activity to LocationStore
                val locationStore: LocationStore = koinInject()
                // This block reruns on every recomposition, so the initialized flag keeps the
                // tracker from being replaced; the flag is set only after module is assigned. The
                // tracker gets the activity itself, while the settings store and the geoid cache
                // get the application context.
                if (!locationStore.initialized) {
                    locationStore.module = LocationTracker(activity, SettingsStore(activity.applicationContext, false), GeoidCache(activity.applicationContext))
                    locationStore.initialized = true
                    logInfo(
                        AppLogger,
                        "[LocationStore] Initialized with activity: ${UniMainActivity::class.java.simpleName}",
                        LogCategory.LocationStore
                    )
                }

                AppUtils.UniScopeLogsShareHandler()

                app.onboarding4.UniAppRootView()
            }
        }
    }
}
