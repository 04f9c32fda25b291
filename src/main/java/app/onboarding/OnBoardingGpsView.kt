/*
 * Two onboarding screens let the user choose where a location comes from. The automatic screen
 * shows a scrollable title and message, with a button column pinned over the bottom of the same
 * Box. The manual button navigates straight away. The automatic button goes through logUiAction,
 * whose trailing lambda launches a fine-location permission request; the result then picks
 * navigateToNextStep or onPermissionDenied. The manual screen reads latitude and longitude text
 * and error LiveData from ManualLocationViewModel, hands them to ComposeScreenLambda inside a
 * BottomSheet, and calls onUseCustomLocation once handleValueIfAvailableUnit runs its block for a
 * submit result.
 */
package app.onboarding

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.R
import app.ui.scaffold.setTestTag
import app.ui.theme.AppTypography
import app.ui.theme.UniTheme
import app.viewmodel.ManualLocationViewModel
import app.widgets.BottomSheet
import app.widgets.UniButtons

@Composable
fun OnBoardingGPSManualView(modifier: Modifier, viewModel: ManualLocationViewModel = viewModel(), onUseCustomLocation: () -> Unit, onCancel: () -> Unit) {
    val latitudeText = viewModel.latitudeText
    val longitudeText = viewModel.longitudeText
    // The errors stay as State objects rather than unwrapped values, so reading them is left to
    // ComposeScreenLambda instead of this function.
    val latitudeError = viewModel.latitudeError.observeAsState()
    val longitudeError = viewModel.longitudeError.observeAsState()
    // Delegated with by, so each new submitResult emission recomposes this function and restarts
    // the effect below.
    val submitResult by viewModel.submitResult.observeAsState()

    // Keyed on submitResult, so this effect reruns only when the observed value changes. A null
    // value does nothing because of the safe call.
    LaunchedEffect(submitResult) {
        submitResult?.handleValueIfAvailableUnit { onUseCustomLocation() }
    }

    val keyboard = LocalSoftwareKeyboardController.current
    // Remembered so the same FocusRequester survives recomposition; a fresh one on every pass
    // would not stay attached to the field it was given to.
    val focusRequester = remember { FocusRequester() }

    BottomSheet(modifier) {
        ComposeScreenLambda(viewModel, focusRequester, keyboard, latitudeText, latitudeError, longitudeText, longitudeError, onCancel)
    }
}

@Composable
fun OnBoardingGPSView(modifier: Modifier = Modifier, navigateToManualGeoloc: () -> Unit, navigateToNextStep: () -> Unit, onPermissionDenied: () -> Unit) {
    // The key is constant, so onGpsScreen runs once when the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(null) {
        uiAction.onGpsScreen()
    }

    // Continue when fine location is granted, otherwise report the denial.
    val locationPermissionRequest = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) navigateToNextStep() else onPermissionDenied()
    }

    val scrollState = rememberScrollState()
    val context = LocalContext.current
    Box(modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Column(
            Modifier
                .padding(horizontal = 16.dp)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            addVerticalSpacer(16F)
            Text(
                stringResource(R.string.onboarding_location_title),
                style = AppTypography.headline,
                color = UniTheme.colors.textPrimary()
            )
            addVerticalSpacer(4f)
            Text(
                stringResource(R.string.onboarding_location_message),
                style = AppTypography.body,
                color = UniTheme.colors.textPrimary(),
            )
            // This bottom gap lets the last line of text scroll clear of the button column
            // overlaid at the bottom.
            Spacer(Modifier.height(144.dp))
        }

        // Declared after the scrolling column in the same Box, so it draws on top of it. The
        // gradient fades from transparent at the top to black at the bottom, and
        // navigationBarsPadding adds the system insets inside that background.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .background(
                    brush = Brush.verticalGradient(
                        0F to Color.Transparent, 1F to Color.Black
                    )
                )
                .padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 24.dp)
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {

            // Keyed on all four inputs, so the click handler is rebuilt only when one of them
            // changes rather than on every recomposition.
            val onAutoLocationClick = remember(onPermissionDenied, context, navigateToNextStep, locationPermissionRequest) {
                onPermissionDenied.logUiAction(context, uiAction.onPermissionFineLocationDenied, navigateToNextStep, null) {
                    locationPermissionRequest.launch(Manifest.permission.ACCESS_FINE_LOCATION)
                }
            }

            val manualButtonModifier = Modifier.fillMaxWidth()
                .setTestTag("onboarding_location_manual_button")
            // The manual path never requests the location permission.
            UniButtons.Facultative(modifier = manualButtonModifier, label = stringResource(R.string.onboarding_location_manual_button), onClick = navigateToManualGeoloc)

            val autoButtonModifier = Modifier.fillMaxWidth()
                .setTestTag("onboarding_location_auto_button")
            UniButtons.Primary(modifier = autoButtonModifier, label = stringResource(R.string.onboarding_location_auto_button), onClick = onAutoLocationClick)
        }
    }
}
