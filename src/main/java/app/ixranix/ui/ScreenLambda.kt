/*
 * Draws a password form whose state lives in MutableState holders owned by the caller: value,
 * isError and touched are read and written here, so the sheet keeps them across recompositions and
 * resets them itself. The keyboard's Done action and the Connect button share the one validating
 * lambda, so both paths check the password the same way.
 */
package app.ixranix.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.widgets.UniButtons
import app.widgets.passwordTextField
import com.fentavel.valrevik.R
import ui.buttons.TextButton

/**
 * The content of the device password sheet (UniBottomSheetPasswordDevice): the device's name, the
 * password field that the sheet focuses, and Connect and Cancel. Connect hands the device's name and
 * the typed password on; with no password typed it marks the field as an error instead.
 */
@Composable
fun ScreenLambda(
    deviceName: String,
    onConnect: (id: String, password: String) -> Unit,
    value: MutableState<String>,
    isError: MutableState<Boolean>,
    touched: MutableState<Boolean>,
    focusRequest: FocusRequester,
    onCancel: () -> Unit,
) {
    // Sets touched before it validates, so from then on, clearing the text in onValueChange shows
    // the error again. An empty password sets isError and stops onConnect. For example, typing
    // "ab" and pressing Connect calls onConnect(deviceName, "ab").
    val connect = {
        touched.value = true
        isError.value = value.value.isEmpty()
        if (!isError.value) onConnect(deviceName, value.value)
    }
    // 16 dp of padding all round and 8 dp between each child.
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The title is a fixed string resource; the device name below it is shown as given.
        Text(stringResource(R.string.telescope_password), color = AppColors.textPrimary, style = UniTypography.textStyle(TextRole.TitleH3))
        Text(deviceName, color = AppColors.textSecondary, style = UniTypography.textStyle(TextRole.BodyCaption))
        // onValueChange clears the error as soon as text is typed, but sets it for empty text only
        // after a Connect attempt, so an untouched empty field shows no error. The supporting text
        // is empty whenever isError is false.
        passwordTextField(
            modifier = Modifier.fillMaxWidth().focusRequester(focusRequest),
            value = value.value,
            label = stringResource(R.string.password),
            onValueChange = { value.value = it; isError.value = touched.value && it.isEmpty() },
            supportingText = if (isError.value) stringResource(R.string.enter_telescope_password_msg) else "",
            isError = isError.value,
            keyboardOption = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardAction = KeyboardActions(onDone = { connect() }),
        )
        // Passes the same connect lambda as the Done action.
        UniButtons.Primary(Modifier.fillMaxWidth(), text = stringResource(R.string.connect), onClick = connect)
        // Calls onCancel directly and leaves value, isError and touched unchanged, so the caller's
        // holders keep what was typed.
        TextButton(title = stringResource(R.string.cancel), onClick = onCancel)
    }
}
