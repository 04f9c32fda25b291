/*
 * Shows orientation help when askOrientationHelp is true; otherwise it only logs. It resets the
 * help flags, clears the target both in local UI state and in the store, and switches the bottom
 * bar to Joystick. It then posts a warning alert built from two localized strings, with a button
 * that runs HelpArticleAction. It is a plain function, not a suspending one, and sets every state
 * synchronously.
 */
package app.observation.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.observation3.ObservationStore
import app.science.ui.HelpArticleAction
import app.status.StateManagerHolder
import app.input.InputMode
import observation.ui.components.AlertButton
import observation.ui.components.AlertItem
import ui.components.AlertSeverity

fun orientationHelpEffect(
    helper: StateManagerHolder,
    viewModel: ObservationStore,
    context: Context,
    askOrientationHelp: State<Boolean>,
    helpShown: MutableState<Boolean>,
    flagState: MutableState<Boolean>,
    targetState: MutableState<Any?>,
    alertState: MutableState<AlertItem?>,
) {
    AppLogger.i(LogCategory.AppObservation, "[ObservationScreen] LaunchedEffect askOrientationHelp=${askOrientationHelp.value}")
    if (askOrientationHelp.value) {
        AppLogger.i(LogCategory.AppObservation, "[ObservationScreen] Setting activeAlert for orientation help")
        // helpShown is reset so the help can be offered again; flagState is cleared through
        // setBooleanState.
        helpShown.value = false
        setBooleanState(flagState, false)
        // Both the local target and the store's selectedTargetFlow are cleared, so the screen and
        // the store agree on having no target.
        targetState.value = null
        viewModel.selectedTargetFlow.value = null
        AppLogger.i(LogCategory.AppObservation, "[ObservationStore] Cleared target object")
        viewModel.setBottomBarState(InputMode.Joystick)
        // The two strings are joined by a newline, giving a two-line alert message.
        val message = "${context.getString(R.string.no_initial_known_position)}\n${context.getString(R.string.please_orientate)}"
        val cta = context.getString(R.string.get_help)
        // The new alert replaces whatever alert alertState held before.
        alertState.value = AlertItem(
            message = message,
            style = AlertSeverity.Warning,
            iconRes = R.drawable.outline_help_24,
            button = AlertButton(
                title = cta,
                action = HelpArticleAction(context)
            )
        )
    }
}
