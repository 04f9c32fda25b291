/*
 * Turns a one-time result into a localized message, stores it in the shared text state, then opens
 * the warning sheet in a new coroutine.
 */
package app.ui.navigation

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import app.objectinfo.ResultKind
import app.onboarding2.OneShot

import com.fentavel.valrevik.ui.main.view.MainActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun ShowResultMessage(
    resultState: State<OneShot<ResultKind>?>,
    activity: MainActivity,
    scope: CoroutineScope,
    textState: MutableState<String>,
    sheetState: ModalBottomSheetState,
    warningState: MutableState<AccountOkRecomposeScope>,
) {
    // Returns early if the state holds null or consume() gives null.
    val result = resultState.value?.consume() ?: return
    // This when has no else branch, so any new ResultKind value needs its own case.
    val resId = when (result) {
        ResultKind.FAILED ->
            R.string.fragment_profile_result_failed
        ResultKind.BUSY ->
            R.string.fragment_profile_result_busy
        ResultKind.SUCCESS ->
            R.string.fragment_profile_result_success
    }
    textState.value = activity.getString(resId)
    // The text is already set when the sheet starts opening.
    scope.launch { ShowWarningSheet(sheetState, warningState) }
}
