/*
 * Same routing as PoiSelectionAction, but the follow-up is a ScopedLaunchAction built from a
 * UiStateHolder and sheet state instead of the tour's store; the id reaches the navigator
 * unchanged.
 */
package app.home

import androidx.compose.runtime.MutableState
import app.debug.UiStateHolder
import kotlinx.coroutines.CoroutineScope

/** Forwards an object or POI tap to the navigator, then runs [ScopedLaunchAction]. */
class PoiSelectionHandler(
    private val action: () -> Unit,
    private val scope: CoroutineScope,
    private val sessionRef: UiStateHolder,
    private val sheetState: MutableState<Boolean>,
    private val mode: Int,
) : (String) -> Unit {
    /**
     * Mode 0 sends the id to onObjectTapped with follow-up mode 3; any other mode sends it to
     * onPoiTapped with follow-up mode 2. The result is whatever that navigator call returns.
     */
    override fun invoke(objectId: String) =
        when (mode) {
            0 ->
                app.tour.WhatsNewNavigator.onObjectTapped(
                    objectId,
                    ScopedLaunchAction(
                        action,
                        scope,
                        sessionRef,
                        sheetState,
                        3,
                    ),
                )
            else ->
                app.tour.WhatsNewNavigator.onPoiTapped(
                    objectId,
                    ScopedLaunchAction(
                        action,
                        scope,
                        sessionRef,
                        sheetState,
                        2,
                    ),
                )
        }
}
