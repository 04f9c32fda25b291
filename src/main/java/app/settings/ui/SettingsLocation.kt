/*
 * Composable screen for entering a position as latitude and longitude or switching to device
 * location. It reads the view model's coordinates, their error texts, the device-location flag and
 * an events LiveData, and wires each input to a remembered handler object built from the view
 * model and an integer selector. A permission launcher and a LaunchedEffect keyed on the latest
 * event react to view model events, while a DisposableEffect binds a validator object to the
 * screen's time in composition.
 */
package app.settings.ui

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.settings.viewmodel.SettingsLocationViewModel
import app.ui.actions.LocationSwitchAction
import app.ui.common.FocusNextAction
import app.onboarding.MultiActionHandler
import app.ui.components.settingCard
import app.ui.components.textField
import app.ui.theme.AppTheme
import app.ui.theme.AppTypography

@Composable
fun SettingsLocation(
    viewModel: SettingsLocationViewModel = viewModel(),
    onLocationDenied: () -> Unit
) {

    // invitationEmail and secondEmail hold the view model's latitude and longitude, and the two
    // error values hold their validation texts.
    val isInfoExpanded = viewModel.useDeviceLocation
    val invitationEmail = viewModel.latitude
    val emailError = viewModel.latitudeError
    val secondEmail = viewModel.longitude
    val secondEmailError = viewModel.longitudeError
    // Observing as state makes each new event trigger recomposition and restart the LaunchedEffect
    // keyed on it.
    val resultAccess = viewModel.events.observeAsState()

    // The RequestPermission contract passes a Boolean grant result to the handler, which is
    // rebuilt only when viewModel or onLocationDenied changes.
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = remember(viewModel, onLocationDenied) {
            MultiActionHandler(8, viewModel, onLocationDenied)
        }
    )

    val keyboardController = LocalSoftwareKeyboardController.current
    val secondEmailFocusRequester = remember { FocusRequester() }

    // Keyed on the event value, so the effect cancels and restarts whenever a different event
    // arrives; an equal value does not restart it.
    LaunchedEffect(resultAccess.value) {
        contentComposable(
            resultAccess = resultAccess,
            permissionLauncher = permissionLauncher,
            onLocationDenied = onLocationDenied
        )
    }

    // A null key means the effect starts once when the screen enters composition and its dispose
    // part runs when it leaves.
    DisposableEffect(null, remember(viewModel) { CoordinateInputValidator(viewModel, 0) })

    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.title_location),
            style = AppTypography.title,
            color = AppTheme.currentColorScheme().textColor()
        )

        Spacer(modifier = Modifier.height(4.dp))

        Text(
            text = stringResource(R.string.description_location),
            style = AppTypography.body,
            color = AppTheme.currentColorScheme().textColor()
        )

        Spacer(modifier = Modifier.height(8.dp))

        textField(
            value = invitationEmail.value,
            placeholder = stringResource(R.string.manual_position_latitude_label),
            onValueChange = remember(viewModel) { CoordinateInputValidator(viewModel, 1) },
            isError = emailError.value.isNotEmpty(),
            errorMessage = emailError.value,
            isEnabled = !isInfoExpanded.value,
            keyboardOptions = KeyboardOptions(
                autoCorrect = false,
                keyboardType = KeyboardType.Ascii,
                imeAction = ImeAction.Next
            ),
            keyboardActions = KeyboardActions(
                onNext = remember { FocusNextAction(secondEmailFocusRequester, 5) }
            ),
            modifier = Modifier.fillMaxWidth()
        )

        textField(
            value = secondEmail.value,
            placeholder = stringResource(R.string.manual_position_longitude_label),
            onValueChange = remember(viewModel) { CoordinateInputValidator(viewModel, 2) },
            isError = secondEmailError.value.isNotEmpty(),
            errorMessage = secondEmailError.value,
            isEnabled = !isInfoExpanded.value,
            keyboardOptions = KeyboardOptions(
                autoCorrect = false,
                keyboardType = KeyboardType.Ascii,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(
                onDone = remember(keyboardController) { HideKeyboardAction(keyboardController) }
            ),
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(secondEmailFocusRequester)
        )

        settingCard(
            title = stringResource(R.string.title_gps),
            description = stringResource(R.string.description_gps),
            iconRes = R.drawable.baseline_my_location,
            onClick = remember(viewModel) { LocationSwitchAction(viewModel, 7) },
            hasSwitch = true,
            switchState = isInfoExpanded.value
        )

        Spacer(modifier = Modifier.height(24.dp))
    }
}
