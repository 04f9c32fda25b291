/*
 * Builds the forgot-password screen: a back button, a form where the user enters an email, and a
 * bottom footer with a submit button and an offline notice, all reading state from
 * PasswordResetViewModel. ForgotPasswordView creates one submit action and passes it to both the
 * form content and the footer. HandleNavigation watches the view model's reset result. Once a
 * value is consumed, it hands that value, the navigation callback and the snackbar host to
 * FrameState. Footer and Form re-read loading, success and error LiveData on each change, and
 * those values enable or disable their controls.
 */
package ui.login.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.windowsizeclass.WindowHeightSizeClass
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.account2.PasswordResetViewModel
import app.catalog.ui2.ActionTask
import app.catalog.ui2.KeyboardActionHandler
import app.firmware.stm.CaseDispatcher
import app.logging.MapHelpers
import mivelor.AppContext
import app.observation.EnumLabels
import app.onboarding.ComposableScreenLambda
import app.onboarding2.AuthFormContainer
import app.onboarding2.UniWindowSize
import app.ui.scaffold.EvUtils
import app.ui.theme.AppTypography
import app.ui.theme.UniTheme
import app.widgets.UniButtons
import app.widgets.textField
import com.fentavel.valrevik.ValreVikApplication
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@Composable
fun ForgotPasswordView(
    windowSize: UniWindowSize,
    viewModel: PasswordResetViewModel,
    navigationToForgotPasswordEmailSent: () -> Unit,
    navigateBack: () -> Unit
) {
    val app = ValreVikApplication.instance
    val launchviewModel = AppContext.getComponent().getLaunchViewModel()
    val scrollState = rememberScrollState()
    val snackbarHostState = remember { SnackbarHostState() }
    // collectAsState starts from the StateFlow's current value, so the footer has a real
    // connection state on the first composition.
    val isNetworkConnected = (launchviewModel.connected as StateFlow<Boolean>).collectAsState()
    val keyboardController = LocalSoftwareKeyboardController.current

    // remember with no keys builds the action only once, so it keeps the keyboard controller and
    // view model seen on the first composition.
    val onSubmit = remember { ActionTask(8, keyboardController, viewModel) }

    // The constant key makes this effect run once when the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(null) {
        ValreVikApplication.instance.setDisplayMode(AppState.DisplayMode.WHITE_MODE)
    }

    // HandleNavigation holds its own LiveData subscription, so a new reset result recomposes it
    // without rebuilding the rest of the screen.
    HandleNavigation(viewModel, navigationToForgotPasswordEmailSent, snackbarHostState)

    val mainModifier = Modifier
        .fillMaxSize()
        .background(UniTheme.currentColorScheme().background())
        .statusBarsPadding()
    // Cutout padding is added only on non-tablet devices; tablets keep just the status bar inset.
    val fieldModifier = if (!EvUtils.isTablet()) mainModifier.displayCutoutPadding() else mainModifier

    Box(
        modifier = fieldModifier,
        contentAlignment = Alignment.TopStart
    ) {
        // zIndex 12 lifts the back-button row above the form and footer. Without it, those later
        // Box children would be drawn over the row and take its touches.
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp).zIndex(12f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            UniButtons.IconFacultative(
                resId = 2131231119,
                onClick = navigateBack
            )
        }

        // The bottom padding (90dp when the height class is Compact, 200dp otherwise) keeps the
        // form clear of the footer aligned at the bottom of the same Box.
        AuthFormContainer(
            modifier = Modifier.align(Alignment.TopCenter).padding(bottom = if (windowSize.windowHeightSizeClass == WindowHeightSizeClass.Compact) 90.dp else 200.dp),
            windowSize = windowSize,
            scrollState = scrollState,
            content = ComposableScreenLambda(windowSize, viewModel, onSubmit, 21)
        )
        // imePadding lifts the footer above the soft keyboard when the keyboard opens.
        Footer(
            Modifier.align(Alignment.BottomCenter).imePadding(),
            windowSize,
            isNetworkConnected.value,
            viewModel,
            onSubmit
        )
        // The snackbar host is declared after the footer, so a snackbar is drawn on top of it in
        // the same bottom position.
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.align(Alignment.BottomCenter).imePadding()
        )
    }
}

@Composable
fun HandleNavigation(
    viewModel: PasswordResetViewModel,
    onNavigate: () -> Unit,
    snackbarHostState: SnackbarHostState
) {
    val coroutineScope = rememberCoroutineScope()
    val resetResult = viewModel.resetResult.observeAsState()

    // A coroutine is launched only when consume() returns a non-null value; a null result or a
    // null from consume does nothing.
    resetResult.value?.consume()?.let { success ->
            coroutineScope.launch {
                FrameState(success, onNavigate, snackbarHostState)
            }
    }
}

@Composable
fun Footer(
    modifier: Modifier,
    windowSize: UniWindowSize,
    connected: Boolean,
    viewModel: PasswordResetViewModel,
    onClick: () -> Unit
) {
    // observeAsState(false) treats loading as false until the LiveData first emits.
    val loading = viewModel.loading.observeAsState(false).value

    Box(
        modifier = MapHelpers.withShape(modifier.fillMaxWidth())
            .padding(
                start = 16.dp,
                top = 16.dp,
                end = 16.dp,
                bottom = 24.dp
            )
            .navigationBarsPadding(),
        contentAlignment = Alignment.TopStart
    ) {
        // Example: a medium height and an expanded width give a fixed 328dp column at the bottom
        // centre, while a Compact value in either dimension stretches the column to full width.
        val modifier = if (windowSize.windowHeightSizeClass != WindowHeightSizeClass.Compact &&
            windowSize.windowWidthSizeClass != WindowWidthSizeClass.Compact
        ) {
            Modifier.align(Alignment.BottomCenter).width(328.dp)
        } else {
            Modifier.align(Alignment.BottomCenter).fillMaxWidth()
        }
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The offline notice is visible only while connected is false, and it animates in and
            // out as connectivity changes.
            AnimatedVisibility(
                visible = !connected,
                modifier = Modifier.fillMaxWidth(),
                content = TransitionsHolder
            )

            val succeeded = viewModel.succeeded.observeAsState(false).value
            // The button is enabled only when succeeded is true and no request is loading; while
            // loading it shows its loading state instead.
            UniButtons.Primary(
                modifier = Modifier.fillMaxWidth(),
                title = stringResource(2131887489),
                onClick = onClick,
                enabled = (succeeded) && (!loading),
                loading = loading
            )
        }
    }
}

@Composable
fun Form(
    modifier: Modifier = Modifier,
    viewModel: PasswordResetViewModel,
    onSubmit: () -> Unit,
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    val loading = viewModel.loading.observeAsState(false).value

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(2131887486),
            color = UniTheme.currentColorScheme().onSurface(),
            style = AppTypography.headline
        )

        EnumLabels.addVerticalSpacer(35, Modifier)

        // A null error means no message: the supporting text becomes empty and the field is not
        // marked as an error.
        val error = viewModel.errorMessage.observeAsState(null).value
        // The field is disabled while loading, and the keyboard's Done key runs the onSubmit
        // passed to this form through KeyboardActionHandler.
        textField(
            value = viewModel.email.value,
            hint = stringResource(2131887481),
            onValueChange = CaseDispatcher(viewModel, 9),
            supportingText = error ?: "",
            error = error != null,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(KeyboardActionHandler(keyboardController, onSubmit)),
            enabled = !loading
        )
    }
}
