/*
 * Shows a form where the user confirms a network name, enters a password and picks a channel, then
 * asks the view model to connect the device. On first composition `link()` is called, and results
 * come back through `resultLiveData`. Each field edit and chip click is handed to the view model,
 * and the screen redraws from the view model's state values. Connecting can start from the Connect
 * button or the keyboard's Done action, and both use the same readiness check. Success and
 * AlreadyConnected are passed to the caller, while Fail leaves the screen through `onBack`.
 */
package app.settings.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.R
import app.valrevik.DeviceNameViewModel
import app.valrevik.WifiChannel
import app.settings.viewModel.WifiEvent
import app.ui.theme.AppTypography
import app.ui.theme.UniTheme
import app.widgets.ChipComposables
import app.widgets.UniButtons
import app.widgets.passwordTextField
import app.widgets.textField

@Composable
fun SettingsWifi(
    viewModel: DeviceNameViewModel = viewModel(),
    ssid: String,
    onBack: () -> Unit,
    onWifiChangeEvent: (WifiEvent) -> Unit
) {

    // The observed value is null until the live data emits anything, and that case falls through
    // to the `else` branch below.
    val wifiEvent by viewModel.resultLiveData.observeAsState()
    // `ssid` serves only as this effect's key, so `link()` runs on first composition and again
    // each time a different `ssid` is passed in.
    LaunchedEffect(ssid) {
        viewModel.link()
    }
    // Keyed on the wrapper, so this runs once per new emission. Any other event type, or a null
    // content, does nothing.
    LaunchedEffect(wifiEvent) {
        // The live data wraps each result in a one-shot event
        when (val event = wifiEvent?.getContentIfNotHandled()) {
            is WifiEvent.Success, is WifiEvent.AlreadyConnected -> onWifiChangeEvent(event)

            is WifiEvent.Fail -> onBack()
            else -> Unit
        }
    }

    // `remember` keeps one requester across recompositions. The password field attaches it below,
    // so the name field's Next action can move focus there.
    val passwordFocus = remember { FocusRequester() }
    // This can be null when no controller is available, which is why it is called with `?.` below.
    val keyboardController = LocalSoftwareKeyboardController.current

    val accentColor = UniTheme.currentColorScheme().accent()
    // The length is read at composition time, and the transformation also receives `labelState`
    // itself.
    val mapLabelLength = viewModel.labelState.value.length
    val keySubmitAction = {
        passwordFocus.requestFocus()
    }
    // The keyboard is hidden before the check. The check is the same one that enables the Connect
    // button, so Done cannot start a connection the button would refuse, for example while
    // `checking` is true.
    val passwordSubmitAction = {
        keyboardController?.hide()
        if (viewModel.ready.value && !viewModel.hasError.value && !viewModel.checking.value) {
            viewModel.connectDevice()
        }
    }
    Box(contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier
                .padding(16.dp)
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.complete_network_settings),
                color = UniTheme.currentColorScheme().primaryText(),
                style = AppTypography.title
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = stringResource(R.string.check_info_correct),
                color = UniTheme.currentColorScheme().primaryText(),
                style = AppTypography.body
            )
            Spacer(modifier = Modifier.height(8.dp))
            // Helper text and error styling both come from the view model, so a validation result
            // set in `onNameValueChanged` shows here on the next recomposition.
            textField(
                modifier = Modifier.fillMaxWidth(),
                value = viewModel.nameState.value,
                label = stringResource(R.string.name),
                onValueChange = { viewModel.onNameValueChanged(it) },
                helperText = viewModel.message.value,
                isError = viewModel.hasError.value,
                visualTransformation = WifiVisualTransformation(mapLabelLength, accentColor, viewModel.labelState),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                keyboardActions = KeyboardActions(onNext = { keySubmitAction() })
            )
            Spacer(modifier = Modifier.height(8.dp))
            // Both the displayed value and the helper text come from view model state. The loading
            // indicator follows `checking`, which also blocks connecting.
            passwordTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(passwordFocus),
                value = viewModel.statusText.value,
                label = stringResource(R.string.password),
                onValueChange = { viewModel.onPasswordValueChanged(it) },
                helperText = viewModel.helperText.value,
                isLoading = viewModel.checking.value,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { passwordSubmitAction() }),
                maxLines = 1,
            )
            Spacer(modifier = Modifier.height(8.dp))
            // Each chip compares `mode` against its own channel, so a chip looks selected only
            // when `mode` holds that value. Picking Channel6, for example, highlights the "6" chip
            // and clears the others once the view model updates `mode`.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.default_only_2_4_ghz),
                    color = accentColor,
                    style = AppTypography.body
                )
                Spacer(modifier = Modifier.width(8.dp))
                ChipComposables.selectionChip(
                    text = stringResource(R.string.auto),
                    isSelected = viewModel.mode.value == WifiChannel.Auto,
                    onClick = { viewModel.onModeChanged(WifiChannel.Auto) }
                )
                Spacer(modifier = Modifier.width(8.dp))
                ChipComposables.selectionChip(
                    text = "1",
                    isSelected = viewModel.mode.value == WifiChannel.Channel1,
                    onClick = { viewModel.onModeChanged(WifiChannel.Channel1) }
                )
                Spacer(modifier = Modifier.width(8.dp))
                ChipComposables.selectionChip(
                    text = "6",
                    isSelected = viewModel.mode.value == WifiChannel.Channel6,
                    onClick = { viewModel.onModeChanged(WifiChannel.Channel6) }
                )
                Spacer(modifier = Modifier.width(8.dp))
                ChipComposables.selectionChip(
                    text = "11",
                    isSelected = viewModel.mode.value == WifiChannel.Channel11,
                    onClick = { viewModel.onModeChanged(WifiChannel.Channel11) }
                )
            }
            Spacer(Modifier.height(38.dp))
            Row(
                modifier = Modifier.align(Alignment.End),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Later calls `onBack` directly without contacting the view model.
                UniButtons.Facultative(
                    text = stringResource(R.string.later),
                    onClick = onBack,
                    fillWidth = false
                )
                Spacer(modifier = Modifier.width(8.dp))
                // The same three flags gate both this button and `passwordSubmitAction`. Connect
                // stays disabled until `ready` is true, with no error and no check running.
                UniButtons.Primary(
                    text = stringResource(R.string.connect),
                    onClick = { viewModel.connectDevice() },
                    enabled = viewModel.ready.value && !viewModel.hasError.value && !viewModel.checking.value
                )
            }
            Spacer(Modifier.height(16.dp))
        }
    }
}
