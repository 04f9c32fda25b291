/*
 * Renders a screen where the user enters a new e-mail address and submits it through a shared
 * RegistrationViewModel. ChangeEmailView builds the layout from an app bar, a scrollable content
 * area and a footer drawn over the bottom of that content. Typing goes to the view model, which
 * exposes the text, any error, the loading state and the submit results for the UI to observe.
 * Both the keyboard Done action and the footer button run one submit lambda, and HandleNavigation
 * turns a confirm result into navigation to the confirmation screen.
 */
package ui.login.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.account2.RegistrationViewModel
import app.observation.EnumLabels
import app.onboarding2.AuthFormContainer
import app.ui.scaffold.EvUtils
import app.ui.theme.AppTypography
import app.ui.theme.UniTheme
import app.widgets.AppBarState
import app.widgets.UniAppBar
import app.widgets.UniButtons
import app.widgets.textField

/**
 * Screen for changing the e-mail address: app bar, description with the e-mail input,
 * and a gradient footer holding the submit button.
 */
@Composable
internal fun ChangeEmailView(
    viewModel: RegistrationViewModel = viewModel(),
    navigateToEmailConfirmation: (String) -> Unit,
    navigateBack: () -> Unit,
) {
    val scrollState = rememberScrollState()
    // The app bar collapses once the content has scrolled past 15dp.
    val appBarCollapseThreshold = with(LocalDensity.current) { 15.dp.toPx() }
    // Scroll value and threshold are both in pixels; at density 2 the threshold is 30px, so 30
    // keeps the bar extended and 31 collapses it. Reading scrollState.value here recomposes this
    // function as the user scrolls.
    val appBarExpanded = scrollState.value <= appBarCollapseThreshold
    val keyboardController = LocalSoftwareKeyboardController.current
    // remember keeps a single lambda across recompositions, so Content and Footer receive the same
    // action. The keyboard is hidden first, then the view model is asked to submit; the safe call
    // skips hiding when no keyboard controller is available.
    val submit: () -> Unit = remember {
        {
            keyboardController?.hide()
            viewModel.onSubmitPressed()
        }
    }

    // Called on every recomposition of this screen, so a pending confirm result is checked each
    // time the screen redraws.
    HandleNavigation(viewModel, navigateToEmailConfirmation)

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(UniTheme.currentColorScheme.background()),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier.align(Alignment.TopCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            AppBar(
                navigateBack,
                if (appBarExpanded) AppBarState.Extended else AppBarState.Collapsed,
            )
            AuthFormContainer(
                scrollState = scrollState,
                content = { Content(viewModel, submit) }
            )
        }
        // Declared after the Column inside the Box, so it is drawn on top of the bottom of the
        // scrolling form.
        Footer(
            modifier = Modifier.align(Alignment.BottomCenter),
            viewModel = viewModel,
            onClick = submit,
        )
    }
}

@Composable
private fun AppBar(
    navigateBack: () -> Unit,
    state: AppBarState,
) {
    UniAppBar(
        title = "ID:login_change_my_email_title",
        navigationIcon = {
            IconButton(onClick = navigateBack) {
                Icon(Icons.Filled.ArrowBack, contentDescription = null)
            }
        },
        actions = {},
        state = state,
        backgroundColor = UniTheme.currentColorScheme.background(),
    )
}

@Composable
private fun Content(viewModel: RegistrationViewModel, onDone: () -> Unit) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "ID:login_change_my_email_description",
            color = UniTheme.currentColorScheme.bodyText(),
            style = AppTypography.body,
        )
        EnumLabels.addVerticalSpacer(height = 40, modifier = Modifier)
        // The view model's email state is read through the delegate, so this composable recomposes
        // whenever the stored text changes.
        val emailText by viewModel.email
        // A null value means no error; any non-null string is shown as the field's error message.
        val emailError by viewModel.emailInput.observeAsState(initial = null)
        val hasError = emailError != null
        // The text field takes a non-null message, so the no-error case passes an empty string
        // alongside isError = false.
        val errorText = emailError ?: ""
        val keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Done)
        // Pressing Done on the keyboard runs the same submit action as the footer button.
        val keyboardActions = KeyboardActions(onDone = { onDone() })
        textField(
            value = emailText,
            contentDescription = ":IDlogin_email_field",
            onValueChange = { viewModel.onEmailChanged(it) },
            errorMessage = errorText,
            isError = hasError,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            onValueNext = { viewModel.onEmailNext() }
        )
    }
}

@Composable
private fun Footer(
    modifier: Modifier,
    viewModel: RegistrationViewModel,
    onClick: () -> Unit,
) {
    // Background is applied before padding, so the transparent-to-black gradient also covers the
    // padded area and fades the content scrolling underneath.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(
                brush = Brush.verticalGradient(
                    0f to Color.Transparent,
                    1f to Color.Black,
                ),
            )
            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 24.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        val loading by viewModel.isLoading.observeAsState(false)
        // Starts as false until registerResult emits, so the button stays disabled until the view
        // model reports true.
        val dataBound by viewModel.registerResult.observeAsState(false)
        // enabled equals !loading && dataBound: loading false with dataBound true enables it, and
        // any load in progress disables it while progressBound shows progress. Tablets get a fixed
        // 328dp width; other devices fill the width.
        UniButtons.Primary(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .then(if (EvUtils.isTablet()) Modifier.width(328.dp) else Modifier.fillMaxWidth()),
            text = stringResource(2131887311),
            onClick = onClick,
            enabled = !(loading || !dataBound),
            progressBound = loading
        )
    }
}

@Composable
private fun HandleNavigation(
    viewModel: RegistrationViewModel,
    navigateToEmailConfirmation: (String) -> Unit,
) {
    val oneShot by viewModel.confirmResult.observeAsState()
    // Navigation happens only when confirmResult holds a value and consume() returns a non-null
    // String, which is passed to navigateToEmailConfirmation.
    oneShot?.consume()?.let(navigateToEmailConfirmation)
}
