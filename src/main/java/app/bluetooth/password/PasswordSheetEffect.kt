/*
 * Reads a shared one-shot result and turns its Boolean content into sheet state. False shows the
 * sheet with a failure message, and true hides the sheet, sets another message and calls
 * onAuthenticated.
 */
package app.bluetooth.password

import android.content.Context
import androidx.compose.runtime.State
import app.R
import app.onboarding2.OneShot

fun passwordSheetEffect(
    resultState: State<OneShot?>,
    context: Context,
    onAuthenticated: () -> Unit,
    messageState: androidx.compose.runtime.MutableState<String>,
    sheetVisible: androidx.compose.runtime.MutableState<Boolean>
) {
    resultState.value?.also { auth ->
        // The content is handed out once for the "PasswordSheet" key
        val keys = auth.keys
        val contains = keys.contains("PasswordSheet")
        var content = auth.content
        // On the first visit for this key, the result is marked handled and the key is registered.
        // A later call then finds the key present and handled true, gets null content and leaves
        // the state untouched.
        if (!contains) {
            auth.handled = true
            keys.add("PasswordSheet")
        } else if (!auth.handled) {
            auth.handled = true
        } else {
            content = null
        }
        val ok = content as Boolean?
        if (ok != null) {
            if (ok != true) {
                messageState.value = context.getString(R.string.save_info_fail)
                sheetVisible.value = true
            } else {
                messageState.value = context.getString(R.string.urgent)
                sheetVisible.value = false
                onAuthenticated()
            }
        }
    }
}
