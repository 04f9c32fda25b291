/*
 * Adapts a string-id callback to the navigator: each call routes the id to either its object-tap
 * or POI-tap entry and passes a LaunchAction, built from the same action, scope, store and state,
 * as the follow-up.
 */
package app.home

import androidx.compose.runtime.MutableState
import app.tour2.WhatsNewStore
import kotlinx.coroutines.CoroutineScope

/** Forwards an object or POI tap to the navigator, then runs [LaunchAction]. */
class PoiSelectionAction(
    private val action: () -> Unit,
    private val scope: CoroutineScope,
    private val target: WhatsNewStore,
    private val state: MutableState<Boolean>,
    private val mode: Int,
) : (String) -> Unit {
    /**
     * Mode 0 goes to onObjectTapped with LaunchAction mode 3, the overlay delay; any other mode
     * goes to onPoiTapped with mode 2, the banner delay.
     */
    override fun invoke(poiId: String) =
        when (mode) {
            0 ->
                app.tour.WhatsNewNavigator.onObjectTapped(
                    poiId,
                    LaunchAction(
                        action,
                        scope,
                        target,
                        state,
                        3,
                    ),
                )
            else ->
                app.tour.WhatsNewNavigator.onPoiTapped(
                    poiId,
                    LaunchAction(
                        action,
                        scope,
                        target,
                        state,
                        2,
                    ),
                )
        }
}
