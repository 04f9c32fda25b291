/*
 * Builds two bottom sheet slot lambdas that take a coroutine scope and shared mutable states and
 * return bodies the Compose runtime calls with the composer and change flags. The flow sheet
 * resolves a FlowService from an injection scope and caches it. It then passes a selection
 * handler, a dismiss action and the current selection to BottomSheetWithSelection. The
 * take-control sheet caches a launch action and a dismiss setter and passes both to
 * BottomSheetTakeControl. In both sheets, callbacks live in the composer's slots, so they keep
 * their identity across recompositions until their keys change.
 */
package app.firmware.ui

import app.actions.SetStateAction
import app.catalog.ui.MutableStateSetter
import app.ui.bottomsheets.BottomSheetTakeControl
import app.ui.bottomsheets.BottomSheetWithSelection
import flow.FlowSheetState
import inject.InjectionGroups
import scoped.ScopeLaunchAction
import service.FlowService
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.O_2
import ui.buttons.LoadState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/** Slot pour ModalBottomSheet (ColumnScope) avec le service injecté depuis le scope courant. */
internal val FlowSheetContent = { coroutineScope: CoroutineScope, selectionState: MutableState<FlowSheetState?>, sheetVisible: MutableState<Boolean> ->
    { _: ColumnScope, composer: Composer, changed: Int ->
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1184627534,
                    changed,
                    -1,
                    "com.example.valrevik.v5.uniModules.uniScience.ui.screens.UniScienceFlowScreen.<anonymous> (UniScienceFlowScreen.kt:339)",
                )
            }
            // The service lookup is remembered and resolved again only when the injection scope
            // differs from the last composition, or on first composition. The two replace groups
            // are closed only after that step, so resolution stays inside them.
            val injectionScope = InjectionGroups.openScope(composer, -1168520582, composer, -1633490746)
            val scopeChanged = composer.changed(null) or composer.changed(injectionScope)
            val remembered = composer.rememberedValue()
            val instance = if (scopeChanged || remembered == Composer.Empty) {
                InjectionGroups.resolve(O_2.a, FlowService::class.java, injectionScope, null, composer).also { composer.updateRememberedValue(it) }
            } else {
                remembered
            }
            composer.endReplaceGroup()
            composer.endReplaceGroup()
            val service = instance as FlowService
            // Reading selectionState.value during composition makes this slot recompose whenever
            // the selection changes.
            val selection = selectionState.value
            // The handler is rebuilt when the coroutine scope instance or the service changes. The
            // two states are not keys, so a cached handler keeps the state objects it was built
            // with.
            val handlerChanged = composer.changedInstance(coroutineScope) or composer.changed(service)
            var onSelect = composer.rememberedValue()
            if (handlerChanged || onSelect == Composer.Empty) {
                onSelect = SheetSelectionHandler(coroutineScope, service, selectionState, sheetVisible, 0)
                composer.updateRememberedValue(onSelect)
            }
            var onDismiss = composer.rememberedValue()
            // Built once on first composition and never refreshed, because it has no keys.
            if (onDismiss == Composer.Empty) {
                onDismiss = SetStateAction(9, sheetVisible)
                composer.updateRememberedValue(onDismiss)
            }
            BottomSheetWithSelection(onSelect as SheetSelectionHandler, onDismiss as () -> Unit, null, selection, composer, 48)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}

/** Slot pour ModalBottomSheet (ColumnScope). */
internal val ScreenContentLambda = { coroutineScope: CoroutineScope, bottomSheetContent: MutableState<LoadState?>, bottomSheetState: MutableState<Boolean> ->
    { _: ColumnScope, composer: Composer, changed: Int ->
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -244491754,
                    changed,
                    -1,
                    "com.example.valrevik.v5.uniModules.galbeTec.ui.screens.GalbeTecScreen.<anonymous> (GalbeTecScreen.kt:1072)",
                )
            }
            // The confirm action is keyed only on the coroutineScope instance; bottomSheetContent
            // and bottomSheetState are captured when it is built.
            val scopeChanged = composer.changedInstance(coroutineScope)
            var onConfirm = composer.rememberedValue()
            if (scopeChanged || onConfirm == Composer.Empty) {
                onConfirm = ScopeLaunchAction(coroutineScope, bottomSheetContent, bottomSheetState, 0)
                composer.updateRememberedValue(onConfirm)
            }
            var onDismiss = composer.rememberedValue()
            // The dismiss setter has no keys, so it is built once and keeps the first
            // bottomSheetContent it saw.
            if (onDismiss == Composer.Empty) {
                onDismiss = MutableStateSetter(27, bottomSheetContent)
                composer.updateRememberedValue(onDismiss)
            }
            BottomSheetTakeControl(48, composer, null, onConfirm as () -> Unit, onDismiss as () -> Unit)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
