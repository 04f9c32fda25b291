/*
 * Turns one onboarding result into a call to either the success or the failure callback. The mode
 * is fixed at construction and chooses how the untyped argument is read: as a GPS answer, a
 * catalog object, or an object or point-of-interest tap.
 */
package app.onboarding

import app.actions.AppPresentationCoordinator
import app.actions.ObserveEvent
import app.catalog3.Celestial
import app.catalog3.SkyObject
import app.discovery.AnalyticsTracker
import app.location2.LocationSource
import app.location2.UniLocationManager
import app.tour.WhatsNewNavigator
import app.ui.composables.PairAction

class OnboardingActionHandler(
    private val onSuccess: () -> Unit,
    private val onFailure: () -> Unit,
    private val mode: Int
) : (Any?) -> Unit {

    /**
     * Modes 0 to 2 pick their handler and every other value goes to the point-of-interest tap;
     * each cast throws if item is null or of another type.
     */
    override fun invoke(item: Any?) {
        when (mode) {
            0 -> handleGpsResult(item as Boolean)
            1 -> handleCatalogObject(item as SkyObject)
            2 -> handleObjectTap(item as String)
            else -> handlePoiTap(item as String)
        }
    }

    /**
     * GPS mode is set and the event logged before onSuccess, so the callback sees the new mode.
     */
    private fun handleGpsResult(granted: Boolean) {
        if (!granted) {
            onFailure()
            return
        }
        UniLocationManager.instance().setMode(LocationSource.GPS, true)
        AnalyticsTracker.instance().logEvent("onboarding_gps_auto")
        onSuccess()
    }

    private fun handleObjectTap(objectId: String) {
        WhatsNewNavigator.onObjectTapped(objectId, PairAction(onSuccess, onFailure, 4))
    }

    private fun handlePoiTap(poiId: String) {
        WhatsNewNavigator.onPoiTapped(poiId, PairAction(onSuccess, onFailure, 3))
    }

    /**
     * A Celestial with a non-null obj is sent on as an ObserveEvent and then onFailure runs; any
     * other SkyObject goes straight to onSuccess.
     */
    private fun handleCatalogObject(item: SkyObject) {
        val obj = if (item is Celestial) item.obj else null
        if (obj == null) {
            onSuccess()
        } else {
            AppPresentationCoordinator.onCatalogAction(ObserveEvent(obj))
            onFailure()
        }
    }
}
