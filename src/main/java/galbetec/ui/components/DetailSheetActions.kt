package galbetec.ui.components

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import app.actions.AppPresentationCoordinator
import app.actions.ObserveEvent
import app.catalog3.Celestial
import app.catalog3.SkyObject
import app.filelog.AppLogger
import app.filelog.LogCategory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// The actions of the object details sheet over home, moved here from the R8-merged callbacks
// (app.poimap.DispatchAction, androidx.room.a_2, app.compose.lambda.MultiLambda) whose other kinds
// wait on other parts.

/** The close button (DispatchAction kind 19): the sheet hides and home's sky map is reset. */
internal class CloseDetailSheetAction(val shown: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        shown.value = false
        AppPresentationCoordinator.resetQuaratorScreen()
    }
}

/** Observe (a_2 kind 2): a celestial item goes to home as an ObserveEvent and an observation is requested. */
internal class ObserveItemAction : (SkyObject) -> Unit {
    override fun invoke(catalogItem: SkyObject) {
        // Only celestial items carry a GalbeTec; terrestrial items have none.
        val galbeTec = (catalogItem as? Celestial)?.obj
        // Terrestrial items only log a warning. They publish no event and request nothing.
        if (galbeTec == null) {
            AppLogger.w("[Home] Cannot observe terrestrial item", LogCategory.AppPresentation)
        } else {
            // The ObserveEvent is stored before requestObservation is called.
            AppPresentationCoordinator.mutableCatalogAction.value = ObserveEvent(galbeTec)
            AppPresentationCoordinator.requestObservation()
        }
    }
}

/** Show in sky (MultiLambda kind 13): the sheet goes back to its peek height and [onShow] gets the item. */
@OptIn(ExperimentalMaterial3Api::class)
internal class ShowInSkyAction(
    val scope: CoroutineScope,
    val onShow: ((Any?) -> Unit)?,
    val sheetState: SheetState,
) : (SkyObject) -> Unit {
    override fun invoke(item: SkyObject) {
        scope.launch { ExpandSheetCoroutine(sheetState).run() }
        onShow?.invoke(item)
    }
}
