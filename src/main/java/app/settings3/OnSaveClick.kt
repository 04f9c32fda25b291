/*
 * Handles the save tap of an SSID and password form. Each field is validated and writes its own
 * error state. Only when both error states are null does it set the status to Loading and launch
 * the asynchronous check in the given scope, which later moves the status on.
 */
package app.settings3

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.buttons.LoadState

internal class OnSaveClick(
    val scope: CoroutineScope,
    val textState: MutableState<TextFieldValue>,
    val context: Context,
    val serialNumber: String,
    val errorState: MutableState<String?>,
    val valueState: MutableState<String>,
    val secondaryErrorState: MutableState<String?>,
    val statusState: MutableState<LoadState>,
    val onValidate: suspend (String, String, Int) -> Boolean,
    val retryCount: MutableIntState,
    val successState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        val ssid = textState.value.text
        validateSsid(context, serialNumber, errorState, textState, ssid)
        val password = valueState.value
        validatePassword(context, secondaryErrorState, password)
        // Both validators run before this test, so each field's error is refreshed even when the
        // other field fails.
        if (errorState.value == null && secondaryErrorState.value == null) {
            statusState.value = LoadState.Loading
            scope.launch {
                validateAndReport(onValidate, textState, valueState, retryCount, statusState, successState)
            }
        }
    }
}
