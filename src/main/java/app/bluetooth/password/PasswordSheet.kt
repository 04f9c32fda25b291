/*
 * Shows a password prompt that submits the typed password through WifiViewModel to connect. The
 * password, status message and error flag are remembered MutableStates, and they are passed to the
 * helper objects that read and update them. The text field's status line and error styling
 * therefore show whatever those helpers set. A launched effect restarts whenever the view model's
 * networkFound value changes. The view model's connecting flag locks the field and shows the
 * button's loading state while a connection runs.
 */
package app.bluetooth.password

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import app.bluetooth.WifiViewModel
import app.firmware.ui.ActionHandler
import app.onboarding3.DeferredAction
import app.ui.theme.AppTypography
import app.ui.theme.UniTheme
import app.widgets.UniButtons
import app.widgets.passwordTextField
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

@Composable
fun PasswordSheet(connectBluetoothViewModel: WifiViewModel, onClose: () -> Unit) {
    val password = remember { mutableStateOf("") }
    val messageText = remember { mutableStateOf("Enter telescope password.") }
    val errorState = remember { mutableStateOf(false) }
    // Remembered so that one action instance, bound to the same password state, survives
    // recomposition. The Connect button and the keyboard's Done handler both submit through this
    // instance.
    val onSubmit = remember {
        DeferredAction(onClose, connectBluetoothViewModel, password, 15)
    }
    val keyboard = LocalSoftwareKeyboardController.current
    val scope = rememberCoroutineScope()
    val networkFound = connectBluetoothViewModel.networkFound.observeAsState()
    val connecting = connectBluetoothViewModel.connecting.observeAsState(false)
    val context = LocalContext.current

    // Keyed on networkFound.value, so each new value cancels any running block and starts a fresh
    // one. That block can close the sheet or rewrite the message and error states shown below.
    LaunchedEffect(networkFound.value) {
        BleConnector(networkFound, context, onClose, messageText, errorState)
    }
    // Read once so that the field's value and the button's enabled check use the same snapshot of
    // the password.
    val passwordValue = password.value
    Column(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.telescope_password),
            color = UniTheme.currentColorScheme().onSurface(),
            style = AppTypography.headlineStyle
        )
        addVerticalSpacer(8f)
        Text(
            text = stringResource(R.string.enter_telescope_password_msg),
            color = UniTheme.currentColorScheme().onSurface(),
            style = AppTypography.bodyStyle
        )
        addVerticalSpacer(8f)
        // The field accepts input only while no connection is in progress.
        val editable = !connecting.value
        passwordTextField(
            modifier = Modifier.fillMaxWidth(),
            value = passwordValue,
            label = stringResource(R.string.password),
            onChange = ActionHandler(11, messageText, errorState, context, password),
            statusContent = messageText.value,
            errorBool = errorState.value,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(ActionHandler(scope, onSubmit, password, keyboard, 10)),
            singleLine = false,
            maxLines = 0,
            enabled = editable,
            trailingIcon = null
        )
        addVerticalSpacer(24f)
        // Both conditions must hold to enable the button. For example, an empty password disables
        // it. A password of "abc" while connecting is true also disables it, and the button shows
        // its loading state instead.
        val enabled = !passwordValue.isNullOrEmpty() && !connecting.value
        UniButtons.Primary(
            modifier = Modifier.fillMaxWidth(), label = stringResource(R.string.connect), onClick = onSubmit, enabled = enabled, loading = connecting.value
        )
    }
}
