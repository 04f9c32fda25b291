/*
 * Draws the debug screen's action rows inside a column, with the layout chosen by kind: kind 0
 * shows four staging rows, and any other kind shows a single migration-gate row. Each row's click
 * handler is a DebugAction built from the same controller and callback, with its own kind
 * selecting the action it runs. The handlers are kept in the composer's remembered slots, so
 * recomposition reuses them until the controller instance or the callback changes. The arguments
 * arrive untyped and are cast to the column scope, the composer and the changed-flags integer.
 */
package app.branelix

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material.icons.filled.Cable
import androidx.compose.material.icons.filled.CloudOff
import androidx.compose.material.icons.filled.Memory
import androidx.compose.material.icons.filled.Power
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.vector.ImageVector
import app.envision.stream.FirmwareRecovery

class DebugSectionContent(
    private val controller: FirmwareRecovery,
    private val callback: Function1<Any?, Any?>,
    private val kind: Int,
) : Function3<Any, Any, Any, Any> {
    override fun invoke(o: Any, o1: Any, o2: Any): Any {
        // These casts throw ClassCastException if the caller passes anything other than a
        // ColumnScope, a Composer and an Int, in that order.
        val scope = o as ColumnScope
        val composer = o1 as Composer
        val intValue = o2 as Int
        when (kind) {
            0 -> {
                // When shouldExecute returns false, the whole body is skipped. skipToGroupEnd then
                // keeps the composer's group structure in step, so the rows emitted earlier stay
                // on screen.
                if (composer.shouldExecute((intValue and 0x11) != 16, intValue and 1)) {
                    // Tracing runs only while a trace is in progress. The matching traceEventEnd
                    // below has the same guard, so every start is paired with an end.
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -595188410,
                            intValue,
                            -1,
                            "com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.ui.screens.RalbeNiaDebugScreen.<anonymous>.<anonymous>.<anonymous> (RalbeNiaDebugScreen.kt:335)"
                        )
                    }
                    val icons = Icons
                    val memory: ImageVector = icons.Default.Memory
                    val changedInstance = composer.changedInstance(controller)
                    // The handler is rebuilt if either the controller instance or the callback
                    // differs from the last composition. Otherwise the remembered one is reused,
                    // so the row keeps a stable click lambda.
                    val z = changedInstance or composer.changed(callback)
                    // rememberedValue reads the next slot in order. The four rows must therefore
                    // keep this order on every composition, or each row would pick up another
                    // row's handler.
                    var updateRememberedValue = composer.rememberedValue()
                    // Composer.Empty marks a slot that was never filled, which is the case on the
                    // first composition.
                    if (z || updateRememberedValue == Composer.Empty) {
                        // Kind 4 falls through to DebugAction's default branch, which is the
                        // read-only package inspection.
                        updateRememberedValue = DebugAction(controller, callback, 4)
                        composer.updateRememberedValue(updateRememberedValue)
                    }
                    DebugComponents.ActionRow(
                        memory,
                        "Inspect staging session (188)",
                        "Read-only — loads the .evpkg, fingerprints it, asks where the device stands",
                        false,
                        false,
                        updateRememberedValue as () -> Any,
                        composer,
                        432,
                        24
                    )
                    // A divider is drawn between rows but not after the last one.
                    DebugComponents.RowDivider(composer, 0)
                    val cloudOff: ImageVector = icons.Default.CloudOff
                    val z1 = composer.changedInstance(controller) or composer.changed(callback)
                    var updateRememberedValue2 = composer.rememberedValue()
                    if (z1 || updateRememberedValue2 == Composer.Empty) {
                        // Kind 0 starts the resumable transfer. If a transfer is still active,
                        // DebugAction only logs a warning for this tap.
                        updateRememberedValue2 = DebugAction(controller, callback, 0)
                        composer.updateRememberedValue(updateRememberedValue2)
                    }
                    DebugComponents.ActionRow(
                        cloudOff,
                        "Stream package (NO apply)",
                        "Writes the spare slot only — resumable, nothing irreversible",
                        false,
                        false,
                        updateRememberedValue2 as () -> Any,
                        composer,
                        432,
                        24
                    )
                    DebugComponents.RowDivider(composer, 0)
                    val power: ImageVector = icons.Default.Power
                    val z2 = composer.changedInstance(controller) or composer.changed(callback)
                    var updateRememberedValue3 = composer.rememberedValue()
                    if (z2 || updateRememberedValue3 == Composer.Empty) {
                        // Kind 1 cancels the running transfer job, if there is one.
                        updateRememberedValue3 = DebugAction(controller, callback, 1)
                        composer.updateRememberedValue(updateRememberedValue3)
                    }
                    DebugComponents.ActionRow(
                        power,
                        "Stop transfer",
                        "A pause, not a failure — the device keeps its place",
                        false,
                        false,
                        updateRememberedValue3 as () -> Any,
                        composer,
                        432,
                        24
                    )
                    DebugComponents.RowDivider(composer, 0)
                    val bolt: ImageVector = icons.Default.Bolt
                    val z3 = composer.changedInstance(controller) or composer.changed(callback)
                    var updateRememberedValue4 = composer.rememberedValue()
                    if (z3 || updateRememberedValue4 == Composer.Empty) {
                        // Kind 2 launches the apply step on a single click.
                        updateRememberedValue4 = DebugAction(controller, callback, 2)
                        composer.updateRememberedValue(updateRememberedValue4)
                    }
                    DebugComponents.ActionRow(
                        bolt,
                        "Apply staged package (190)",
                        "⚠️ Irreversible — the device reboots and installs",
                        false,
                        false,
                        updateRememberedValue4 as () -> Any,
                        composer,
                        432,
                        24
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // This branch uses the same skip-or-run logic and trace pairing as the kind 0
                // branch, with a separate trace key.
                if (composer.shouldExecute((intValue and 0x11) != 16, intValue and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            605952933,
                            intValue,
                            -1,
                            "com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.ui.screens.RalbeNiaDebugScreen.<anonymous>.<anonymous>.<anonymous> (RalbeNiaDebugScreen.kt:375)"
                        )
                    }
                    val cable: ImageVector = Icons.Default.Cable
                    val changedInstance = composer.changedInstance(controller)
                    val z = changedInstance or composer.changed(callback)
                    var updateRememberedValue = composer.rememberedValue()
                    if (z || updateRememberedValue == Composer.Empty) {
                        // Kind 3 runs the migration gate check. This branch uses one remembered
                        // slot instead of four.
                        updateRememberedValue = DebugAction(controller, callback, 3)
                        composer.updateRememberedValue(updateRememberedValue)
                    }
                    DebugComponents.ActionRow(
                        cable,
                        "Check migration gates (read-only)",
                        "Asks the three questions and says what a migration would do — writes nothing",
                        false,
                        false,
                        updateRememberedValue as () -> Any,
                        composer,
                        432,
                        24
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        // Unit is returned because the Function3 signature requires a return value.
        return Unit
    }
}
