/*
 * Wraps a numbered action as a no-argument function, so it can be passed wherever a click callback
 * or a lazily built value is expected. Indexes 1 to 11 open external links, most of them after
 * logging a shop-click analytics event. Higher indexes return fixed values, shared preferences or
 * fresh Compose state holders, and any unlisted index falls back to a false state.
 */
package app.menu

import android.os.Bundle
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.tooling.animation.clock.InfiniteTransitionClock
import app.assistance.sceneCoordinator
import app.discovery.AnalyticsTracker
import app.ui.navigation.MainDialogState
import app.ui.navigation.MainOverlayState
import app.ui.navigation.MainScreenMode
import app.ui.scaffold.EvUtils
import com.fentavel.valrevik.R
import mivelor.AppContext

/**
 * Click handlers and state factories, selected by [index].
 */
class MenuAction(private val index: Int) : () -> Any? {

    /**
     * Every call evaluates its branch anew, so the state-holder branches return a new instance
     * each time; callers must keep the one they get rather than invoking again. The link branches
     * return whatever openUrl returns.
     */
    override operator fun invoke(): Any? {
        return when (index) {
            0 -> {
                InfiniteTransitionClock.a()
            }

            1 -> {
                trackShopClick("backpack_2")
                EvUtils.openUrl("https://shop.eu.fentavel.com/products/backpack?utm_source=app_fentavel&utm_medium=referral&utm_campaign=default&utm_term=&utm_content=")
            }

            2 -> {
                trackShopClick("solar_filter_1")
                EvUtils.openUrl("https://shop.eu.fentavel.com/products/smart-solar-filter?utm_source=app_fentavel&utm_medium=referral&utm_campaign=default&utm_term=&utm_content=")
            }

            // Branches 3 and 5 take their link from string resources and log no analytics event,
            // unlike the hard-coded shop links.
            3 -> {
                val application = AppContext.application()
                val string = application.getString(R.string.scope_odyssey_solar_filter_link)
                EvUtils.openUrl(string)
            }

            4 -> {
                trackShopClick("backpack_1")
                EvUtils.openUrl("https://shop.eu.fentavel.com/products/backpack?utm_source=app_fentavel&utm_medium=referral&utm_campaign=default&utm_term=&utm_content=")
            }

            5 -> {
                val application = AppContext.application()
                val string = application.getString(R.string.scope_backpack_link)
                EvUtils.openUrl(string)
            }

            6 -> {
                EvUtils.openUrl("https://www.facebook.com/groups/400053825732082/")
            }

            7 -> {
                EvUtils.openUrl("https://science.fentavel.com/user-login/")
            }

            8 -> {
                EvUtils.openUrl("https://www.fentavel.com/scientific-events-prediction/")
            }

            9 -> {
                trackShopClick("binoculars")
                EvUtils.openUrl("https://www.fentavel.com/envision/?utm_source=app_fentavel&utm_medium=referral&utm_campaign=default&utm_term=&utm_content=")
            }

            10 -> {
                trackShopClick("general")
                EvUtils.openUrl("https://shop.fentavel.com/?utm_source=app_fentavel&utm_medium=referral&utm_campaign=default&utm_term=&utm_content=")
            }

            11 -> {
                trackShopClick("solar_filter_2")
                EvUtils.openUrl("https://shop.eu.fentavel.com/products/smart-solar-filter-odyssey?utm_source=app_fentavel&utm_medium=referral&utm_campaign=default&utm_term=&utm_content=")
            }

            12 -> null

            13 -> Unit

            14 -> sceneCoordinator.context.getSharedPreferences("quarator_ar", 0)

            // Returns Unit explicitly so that the branch yields a value after the refresh call.
            15 -> {
                AppContext.application().appServices().refresh()
                Unit
            }

            16 -> "EVEventManager"

            17 -> ArrayList<Any?>()

            18 -> Unit

            19 -> mutableStateOf(MainDialogState.None)

            20 -> mutableStateOf("")

            21 -> mutableStateOf(0L)

            22 -> mutableStateOf(MainOverlayState.None)

            23 -> mutableStateOf(false)

            24 -> mutableStateOf(false)

            25 -> mutableStateOf(false)

            26 -> mutableStateOf(MainScreenMode.SkyWindow)

            27 -> mutableStateOf(0.0f)

            28 -> mutableStateOf(false)

            else -> mutableStateOf(false)
        }
    }

    /**
     * Looks up the shared tracker and logs a home_shop_click event whose bundle carries only the
     * given name. Callers run it before opening the link, so the event is logged even if opening
     * the link then throws.
     */
    private fun trackShopClick(name: String) {
        val tracker = AnalyticsTracker.instance.getInstance() as AnalyticsTracker
        val bundle = Bundle()
        bundle.putString("name", name)
        tracker.logEvent(bundle, "home_shop_click")
    }
}
