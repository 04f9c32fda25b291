/*
 * Carries out the onboarding buttons' taps through one function object, choosing the action by the
 * integer kind and casting receiver and argument to what that kind needs; a kind without a branch
 * does nothing. Kind 14 either skips the permission sheet or opens it through doneState. Kind 13
 * closes the sheet and signals the next step, and kind 12 ends onboarding and stores that it was
 * passed.
 */
package app.onboarding6

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.core.content.ContextCompat
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import app.storage3.SettingKey
import onboarding.OnboardingPhase
import onboarding2.OnboardingStore

/**
 * The onboarding buttons' actions: kinds 14 (enable location on the first page), 13 (the
 * permission sheet is done) and 12 (Let's go! on the loading page), moved here from the R8-merged
 * app.poimap.DispatchAction. receiver and argument are cast to what the kind expects.
 */
internal class OnboardingStepAction(
    val kind: Int,
    val receiver: Any?,
    val argument: Any?,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            14 -> {
                val store = receiver as OnboardingStore
                val termsAccepted = store.cguAccepted.value
                val context = argument as Context
                val fineLocationGranted = ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                // Below Android 12 (S), BLUETOOTH_CONNECT is not a runtime permission, so it
                // counts as granted there.
                val bleGranted = Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
                    ContextCompat.checkSelfPermission(context, android.Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
                // All three must hold to go straight to Loading. For example, with terms accepted
                // and location granted but Bluetooth refused on Android 12, the sheet is still
                // shown.
                if (termsAccepted && fineLocationGranted && bleGranted) {
                    MapHelpers.logInfo(AppLogger.instance, "[Onboarding] Terms accepted + permissions granted — skipping sheet", LogCategory.AppOnboarding)
                    store.stepState.value = OnboardingPhase.Loading
                    store.busyState.value = false
                    MapHelpers.logInfo(AppLogger.instance, "[Onboarding] Advanced to loading phase", LogCategory.AppOnboarding)
                } else {
                    // Setting doneState true is what shows the permission sheet here; kind 13 sets
                    // it back to false.
                    store.doneState.value = true
                    MapHelpers.logInfo(AppLogger.instance, "[Onboarding] Showing permission sheet", LogCategory.AppOnboarding)
                }
            }
            13 -> {
                val store = receiver as OnboardingStore
                val onGoNext = argument as MutableState<Boolean?>
                store.doneState.value = false
                MapHelpers.logInfo(AppLogger.instance, "[Onboarding] Hiding permission sheet", LogCategory.AppOnboarding)
                onGoNext.value = true
            }
            12 -> {
                val isEnabled = argument as State<Boolean>
                // Taps while the state is false are ignored: nothing changes and nothing is
                // logged.
                if (isEnabled.value) {
                    MapHelpers.logInfo(AppLogger.instance, "[Onboarding] User tapped Let's go!", LogCategory.AppOnboarding)
                    val store = receiver as OnboardingStore
                    store.stepState.value = OnboardingPhase.Complete
                    // The phase change is stored in preferences so the flag lasts beyond this
                    // process.
                    store.preferences.putBoolean2(SettingKey.DidPassOnboarding, true)
                    MapHelpers.logInfo(AppLogger.instance, "[Onboarding] Onboarding completed", LogCategory.AppOnboarding)
                }
            }
        }
    }
}
