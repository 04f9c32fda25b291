/*
 * Packs several no-argument callbacks into one class: the integer mode picks the branch in invoke,
 * and target, enabled and argument are cast to whatever that branch expects. Only modes 0 and 1
 * have their own constructors. Other modes go through the primary constructor and need matching
 * types, or the casts throw ClassCastException. Every branch returns Unit.
 */
package app.ui.compose2

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.runtime.MutableState
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.firmware.FirmwareUpdateStore
import app.home.HomeScreen
import app.home.SheetExpandEffect
import app.logging.logInfo
import app.observation.ui.ApplyNegatedFlagA
import app.settings3.DeviceSettingsComposables
import app.tour.ChoiceOutcome
import app.tour.UniTourLaunchCheck
import app.telescope.WifiNetworkInfo
import command.CommandService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Callback shared by several tour, onboarding and home-screen actions; [mode] selects which one
 * runs and how [target], [enabled] and [argument] are read.
 */
internal class DeferredTourAction(
    private val mode: Int,
    val target: Any,
    val enabled: Boolean,
    val argument: Any,
) : Function0<Any?> {
    /**
     * Mode 0 stores the dismiss callback as target and the launch check as argument.
     */
    internal constructor(onDismiss: Function2<Any?, Any?, Any?>, callback: Boolean, dismissDecision: UniTourLaunchCheck) : this(
        0,
        onDismiss,
        callback,
        dismissDecision
    ) {
    }

    /**
     * Mode 1 stores the scope as target and the command service as argument, which is a different
     * order from the parameter list.
     */
    internal constructor(scope: CoroutineScope, commandService: CommandService, enabled: Boolean) : this(
        1,
        scope,
        enabled,
        commandService
    ) {
    }

    override fun invoke(): Any? {
        when (mode) {
            0 -> {
                val dismissDecision = argument as UniTourLaunchCheck
                // The flag picks between the check's stops and its observableStops, and
                // StartedWithout is passed along with the chosen list.
                val stops = if (enabled) {
                    dismissDecision.stops
                } else {
                    dismissDecision.observableStops
                }
                (target as Function2<Any?, Any?, Any?>).invoke(stops, ChoiceOutcome.StartedWithout)
            }

            // Launches ApplyNegatedFlagA with the service and the flag in the scope, and returns
            // without waiting for it.
            1 -> {
                (target as CoroutineScope).launch(
                    block = ApplyNegatedFlagA(
                        argument as CommandService, null, enabled
                    )
                )
            }

            2 -> {
                // When enabled, opens this app's system details settings page, addressed by its
                // package name; otherwise it logs the skip and runs the argument callback.
                if (enabled) {
                    val context = target as Context
                    val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS").apply {
                        data = Uri.fromParts("package", context.packageName, null)
                    }
                    context.startActivity(intent)
                } else {
                    AppLogger.logInfo(
                        "[Onboarding] Permission sheet skipped", LogCategory.AppOnboarding
                    )
                    (argument as Function0<*>).invoke()
                }
            }

            // Modes 3 and 4 do nothing when enabled is true.
            3 -> {
                if (!enabled) {
                    (target as Function1<Any?, Any?>).invoke(
                        argument as WifiNetworkInfo
                    )
                }
            }
            4 -> {
                if (!enabled) {
                    (target as FirmwareUpdateStore).reset()
                    DeviceSettingsComposables.setStateValue(
                        argument as MutableState<Boolean>, false
                    )
                }
            }
            else -> {
                // Any mode other than 0 to 4 lands here: enabled ends the swipe-up hint, otherwise
                // SheetExpandEffect is launched with the sheet state.
                if (enabled) {
                    HomeScreen.endSwipeUpHint()
                } else {
                    (target as CoroutineScope).launch(
                        block = SheetExpandEffect(
                            argument as BottomSheetScaffoldState, null
                        )
                    )
                }
            }
        }
        return Unit
    }
}
