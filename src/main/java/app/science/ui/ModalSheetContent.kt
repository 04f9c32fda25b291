package app.science.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.onboarding.SheetDispatchAction
import app.science.mission.ScienceMissionViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Composable body for a column-scoped bottom sheet slot that shows CancelMissionBottomSheet with
 * two remembered callbacks built from the view model, sheet state and coroutine scope. Both
 * variants take the same path. They differ only in the trace key, the code passed to
 * SheetDispatchAction (6 or 7) and the variant given to SheetOpenAction (0 or 1). The callbacks
 * are cached in the composer's remembered slots, so recompositions reuse them until a captured
 * instance changes.
 */
class ModalSheetContent(
    val variant: Int,
    val modelViaCancelMission: ScienceMissionViewModel,
    val modalSheetStateViaCancelMission: ModalBottomSheetState,
    val scopeViaCancelMission: CoroutineScope
) : Function3<Any?, Any?, Any?, Unit> {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?): Unit {
        // Arguments arrive untyped, and each cast throws if the caller passes another type; the
        // column scope is cast but never used.
        p1 as ColumnScope
        val composer = p2 as Composer
        val changed = p3 as Int
        when (variant) {
            0 -> {
                // The body runs unless the changed bits masked with 0x11 equal 16. For changed =
                // 16, the expression 16 and 0x11 gives 16, so the composer may skip and jump to
                // the group end instead.
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -1107469231, changed, -1,
                            "com.example.observatory.ui.science.view.ScienceMission.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ScienceMissionView.kt:403)"
                        )
                    }
                    // The non-short-circuit or makes every changedInstance call run, so each one
                    // records its argument in the composer.
                    val dismissChanged = composer.changedInstance(scopeViaCancelMission) or
                        composer.changedInstance(modalSheetStateViaCancelMission)
                    // Remembered reads take slots in call order, so this read must stay before the
                    // onConfirm read, or the cached callbacks would swap.
                    var onDismiss = composer.rememberedValue()
                    if (dismissChanged || onDismiss === Composer.Empty) {
                        onDismiss = SheetDispatchAction(scopeViaCancelMission, modalSheetStateViaCancelMission, 6)
                        composer.updateRememberedValue(onDismiss)
                    }
                    val confirmChanged = composer.changedInstance(modelViaCancelMission) or
                        composer.changedInstance(scopeViaCancelMission) or
                        composer.changedInstance(modalSheetStateViaCancelMission)
                    var onConfirm = composer.rememberedValue()
                    // A new SheetOpenAction is built only when the model, scope or sheet state
                    // instance has changed, or on first composition when the slot still holds
                    // Composer.Empty.
                    if (confirmChanged || onConfirm === Composer.Empty) {
                        onConfirm = SheetOpenAction(0, modelViaCancelMission, modalSheetStateViaCancelMission, scopeViaCancelMission)
                        composer.updateRememberedValue(onConfirm)
                    }
                    CancelMissionBottomSheet(onDismiss as () -> Unit, onConfirm as () -> Unit, composer, 0)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Same flow as variant 0, but with a different trace key, dispatch code 7 and
                // SheetOpenAction variant 1.
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            67990393, changed, -1,
                            "com.example.observatory.ui.science.view.ScienceMission.<anonymous>.<anonymous>.<anonymous> (ScienceMissionView.kt:431)"
                        )
                    }
                    val dismissChanged = composer.changedInstance(scopeViaCancelMission) or
                        composer.changedInstance(modalSheetStateViaCancelMission)
                    var onDismiss = composer.rememberedValue()
                    if (dismissChanged || onDismiss === Composer.Empty) {
                        onDismiss = SheetDispatchAction(scopeViaCancelMission, modalSheetStateViaCancelMission, 7)
                        composer.updateRememberedValue(onDismiss)
                    }
                    val confirmChanged = composer.changedInstance(modelViaCancelMission) or
                        composer.changedInstance(scopeViaCancelMission) or
                        composer.changedInstance(modalSheetStateViaCancelMission)
                    var onConfirm = composer.rememberedValue()
                    if (confirmChanged || onConfirm === Composer.Empty) {
                        onConfirm = SheetOpenAction(1, modelViaCancelMission, modalSheetStateViaCancelMission, scopeViaCancelMission)
                        composer.updateRememberedValue(onConfirm)
                    }
                    CancelMissionBottomSheet(onDismiss as () -> Unit, onConfirm as () -> Unit, composer, 0)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
