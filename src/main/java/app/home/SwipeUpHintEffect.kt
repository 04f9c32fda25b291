/*
 * Bails out at once unless compact display is wanted, the hub is open and a hint is due. It then
 * waits 1500 ms and rechecks the conditions in priority order, logging the first failing one at
 * debug level as the skip reason. Otherwise it plays either the hub hint, which sets hintVisible
 * and starts HintBlinkLoop when playable, or a reminder, which bumps a stored counter, shows the
 * overlay and starts hintFlashCoroutine. Both play paths set hintDismissed before showing
 * anything.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package app.home

import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.MutableState
import app.actions.*
import app.filelog.*
import app.logging.*
import app.storage3.*
import app.tour2.*
import app.tooltip.*
import app.util2.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Plays the swipe-up hint (or a reminder of it) when Home is idle, otherwise logs why it was skipped.
class SwipeUpHintEffect(
    private val showWhenCompact: Boolean,
    private val hubOpen: Boolean,
    private val isPlayable: Boolean,
    private val scaffoldState: BottomSheetScaffoldState,
    private val viewModel: GuidedTourSession,
    private val tourState: MutableState<DownloadAllContinuation>,
) {
    suspend fun run() {
        // resolveHint is checked here and again after the delay because state can change during
        // the 1500 ms wait.
        if (!showWhenCompact || !hubOpen || SwipeUpHintController.resolveHint(isPlayable) == null) return
        delay(1500L)
        val sheetState = scaffoldState.bottomSheetState
        // Idle means the sheet is both resting at and heading to PartiallyExpanded, so a sheet
        // that is mid-animation counts as busy.
        val idle = sheetState.currentValue == SheetValue.PartiallyExpanded &&
            sheetState.targetValue == SheetValue.PartiallyExpanded
        // Order matters: for example, a hidden Home with help also visible logs only "Home not
        // active".
        val blockReason: String? = when {
            !(AppPresentationCoordinator.mutableRootScreens.value.isEmpty() &&
                AppPresentationCoordinator.mutablePresentedHomeSheet.value == null &&
                AppPresentationCoordinator.rootState.value == HomeTab.Main) -> "Home not active"
            HelpState.visible.value -> "help shown"
            HelpState.currentItem.value != null -> "tooltip shown"
            !idle -> "sheet not collapsed (" + sheetState.currentValue + " → " + sheetState.targetValue + ")"
            tourState.value != DownloadAllContinuation.Default -> "sheet shows " + tourState.value
            viewModel.panelVisibleFlow.value -> "guided tour on Home"
            SwipeUpHintController.resolveHint(isPlayable) == null -> "no longer due"
            else -> null
        }
        if (blockReason != null) {
            logDebug("[SwipeUpHint] not played: $blockReason", LogCategory.AppUi)
            return
        }
        when (SwipeUpHintController.resolveHint(isPlayable)) {
            HintKind.Hub -> {
                // Skips when the hint is already visible, so a repeated run does not start a
                // second blink loop.
                if (!SwipeUpHintController.hintVisible.value) {
                    SwipeUpHintController.hintDismissed = true
                    val launchCount = SwipeUpHintController.hintCounters?.readInt(SettingKey.AppLaunchCount)
                    val hintCount = SwipeUpHintController.hintCounters?.readInt(SettingKey.HomeHubOpenCount)
                    logInfo(AppLogger.instance, "[SwipeUpHint] played (launch $launchCount, hub opened $hintCount time(s))", LogCategory.AppUi)
                    SwipeUpHintController.hintVisible.value = true
                    // When not playable the hint still becomes visible, but no blink job is
                    // started and hintJob keeps its old value.
                    if (isPlayable) SwipeUpHintController.hintJob =
                        SwipeUpHintController.scope.launch { HintBlinkLoop(SwipeUpHintController).run() }
                }
            }
            HintKind.Reminder -> {
                if (!SwipeUpHintController.hintVisible.value) {
                val runningJob = SwipeUpHintController.hintJob
                // A reminder plays only when no earlier hint job is still active; a finished or
                // cancelled job allows a new one.
                if (runningJob == null || !runningJob.isActive) {
                    SwipeUpHintController.hintDismissed = true
                    val reminders = SwipeUpHintController.hintCounters
                    // If hintCounters is null, nothing is shown, even though hintDismissed has
                    // already been set.
                    if (reminders != null) {
                        // Increments the stored count by one (for example 2 becomes 3) and then
                        // reads it back for the log line.
                        reminders.putInt2(SettingKey.HomeSwipeUpReminderCount, reminders.readInt(SettingKey.HomeSwipeUpReminderCount) + 1)
                        val reminderCount = reminders.readInt(SettingKey.HomeSwipeUpReminderCount)
                        val launch = reminders.readInt(SettingKey.AppLaunchCount)
                        val endLaunch = reminders.readInt(SettingKey.HomeSwipeUpHintEndLaunch)
                        logInfo(AppLogger.instance, "[SwipeUpHint] reminder $reminderCount/5 played (launch $launch, hint over at launch $endLaunch)", LogCategory.AppUi)
                        SwipeUpHintController.overlayVisible.value = true
                        SwipeUpHintController.hintJob =
                            SwipeUpHintController.scope.launch { hintFlashCoroutine() }
                    }
                }
                }
            }
            else -> {}
        }
    }
}
