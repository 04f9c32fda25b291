package app.onboarding3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import app.storage3.SettingKey
import onboarding2.OnboardingStore

/**
 * The terms of use inside the permission sheet's dialog: accepting them records the acceptance,
 * closes the dialog ([visible]) and sets [accepted], which starts the permission requests.
 */
@Composable
fun TermsAndConditionsDialogContent(store: OnboardingStore, visible: MutableState<Boolean>, accepted: MutableState<Boolean>) {
    UniOnboardingCGUSheet(onAccept = remember(store, visible, accepted) { CguAcceptAction(visible, store, accepted) })
}

/** Accepting the terms: case 0 of the R8-merged DeferredAction, moved here. */
class CguAcceptAction(
    val state: Any?,   // first capture
    val owner: Any?,   // second capture
    val extra: Any?,   // third capture
) : () -> Unit {
    override fun invoke() {
                    val store = owner as OnboardingStore
                    val sheetVisible = state as MutableState<Boolean>
                    val accepted = extra as MutableState<Boolean>
                    // The preference is written before the in-memory flag and the sheet state
                    // change, so acceptance is persisted even though the UI updates afterwards.
                    store.preferences.set(SettingKey.DidAcceptCGU, true as Boolean)
                    store.cguAcceptedState.value = true
                    MapHelpers.logInfo(AppLogger.instance, "[Onboarding] CGU accepted", LogCategory.AppOnboarding)
                    sheetVisible.value = false
                    accepted.value = true
    }
}
