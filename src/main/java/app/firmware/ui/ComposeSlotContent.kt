/*
 * Builds three slot lambdas. Each takes its callbacks first and returns a body that the Compose
 * runtime calls with a scope, the composer and change flags. The body either skips its group or
 * runs it, with optional tracing around the content. The two sheet slots cache a confirm callback
 * in the composer's slots and pass it to a sheet. That callback runs the caller's action and then
 * hides the sheet by setting the shared visibility state to false. The top bar slot passes its
 * action straight to an icon button.
 */
package app.firmware.ui

import app.ui.bottomsheets.BottomSheetWithImageVector
import app.ui.sheets.showNetworkRestartSheet
import app.widgets.AppButtons
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.stringResource
import ui.components.AlertSeverity

/** Slot pour ModalBottomSheet (ColumnScope). */
internal val ComposeSlotContent = { visibleState: MutableState<Boolean>, onAction: () -> Unit ->
    { _: ColumnScope, composer: Composer, changed: Int ->
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            // Tracing start and end are both guarded by isTraceInProgress, so they stay paired,
            // and neither is called while tracing is off.
            if (isTraceInProgress()) {
                traceEventStart(
                    -1825609955,
                    changed,
                    -1,
                    "com.example.valrevik.v5.ui.screens.deviceSettings.UniWiFiSettingsScreen.<anonymous> (UniWiFiSettingsScreen.kt:450)",
                )
            }
            // The confirm callback is rebuilt only when onAction differs from the previous
            // composition or the slot is empty on first composition. Otherwise the sheet gets the
            // same instance across recompositions. Remembered values are read by position, so this
            // read must happen in the same order every time.
            val actionChanged = composer.changed(onAction)
            var onConfirm = composer.rememberedValue()
            if (actionChanged || onConfirm == Composer.Empty) {
                // Runs the caller's action first, then sets visibleState to false to hide the
                // sheet. visibleState is not a key, so a cached callback keeps the state object it
                // captured when it was built.
                onConfirm = {
                    onAction()
                    visibleState.value = false
                }
                composer.updateRememberedValue(onConfirm)
            }
            showNetworkRestartSheet(0, composer, null, onConfirm as () -> Unit)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Reached when the change flags report no changed inputs and skipping is allowed, so
            // the group's previous output is kept.
            composer.skipToGroupEnd()
        }
    }
}

/** Slot pour CenterAlignedTopAppBar (RowScope). */
internal val ComposeSlotContentRow = { onAction: () -> Unit ->
    { _: RowScope, composer: Composer, changed: Int ->
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1928368902,
                    changed,
                    -1,
                    "com.example.valrevik.ui.home.view.HomePageView.<anonymous>.<anonymous> (HomePageView.kt:105)",
                )
            }
            composer.startReplaceGroup(1444872552)
            composer.endReplaceGroup()
            // onAction reaches the button unwrapped and not remembered, so each new lambda from
            // the caller is passed on directly.
            AppButtons.IconFacultative(null, 2131231153, onAction, true, null, 0L, composer, 3120, 113)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}

/** Contenu avec titre, texte, icône Check et bouton de validation. */
internal val ComposeSlotContentColumn = { visibleState: MutableState<Boolean>, onAction: () -> Unit ->
    { _: () -> Unit, composer: Composer, changed: Int ->
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    284809172,
                    changed,
                    -1,
                    "com.example.valrevik.v5.uniModules.uniScience.ui.screens.UniScienceFlowScreen.<anonymous> (UniScienceFlowScreen.kt:313)",
                )
            }
            // The title, body and button label are read from string resources each time this group
            // runs.
            val title = stringResource(2131888336, composer, 6)
            val text = stringResource(2131888335, composer, 6)
            val image = Icons.Default.Check
            val btnTitle = stringResource(2131888334, composer, 6)
            val actionChanged = composer.changed(onAction)
            var onConfirm = composer.rememberedValue()
            if (actionChanged || onConfirm == Composer.Empty) {
                onConfirm = {
                    onAction()
                    visibleState.value = false
                }
                composer.updateRememberedValue(onConfirm)
            }
            // Shows the sheet with the Check icon and AlertSeverity.Valid; its confirm button
            // calls the cached callback that also hides the sheet.
            BottomSheetWithImageVector(
                title,
                text,
                image,
                btnTitle,
                onConfirm as () -> Unit,
                null,
                AlertSeverity.Valid,
                0.0f,
                false,
                0L,
                null,
                null,
                composer,
                102236160,
                0,
                3744,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
