/*
 * Shows the email-confirmation step: a collapsing app bar with a back arrow, a scrollable message
 * that names the session's email address, and a snackbar for messages from the view model.
 * EmailConfirmationView copies the session email into viewModel.ticks, and Content observes it to
 * build the message. A Timer is created once per view model and calls onTimerTick every second.
 * Both back paths stop that timer before navigating to the change-email screen, and each change of
 * confirmation state is handed to the view model with both navigation callbacks.
 */
package ui.login.view

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.windowsizeclass.WindowHeightSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import appbar.AppBarState
import appbar.CollapsingAppBar
import com.fentavel.valrevik.ValreVikApplication
import common.ScrollableContainer
import common.WindowSize
import mivelor.AppContext
import java.util.Timer
import kotlin.concurrent.timerTask
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import platform.ignoresDisplayCutout
import app.session2.SessionState
import theme.appColors
import theme.bodyTextStyle
import theme.titleTextStyle
import util.isNotNullOrEmpty
import viewmodel.EmailConfirmationState
import viewmodel.EmailConfirmationViewModel

/**
 * Passes CollapsingAppBar an empty title, a back-arrow button as the navigation slot and an empty
 * action slot; the icon has no content description.
 */
@Composable
fun AppBar(appBarState: AppBarState, onBack: () -> Unit) {
    CollapsingAppBar(
        "",
        {
            IconButton(onClick = onBack) {
                Icon(Icons.Default.ArrowBack, contentDescription = null)
            }
        },
        {},
        appBarState,
        appColors.background
    )
}

/**
 * Builds the step header and the message from the email in viewModel.ticks, which
 * EmailConfirmationView posts on each composition.
 */
@Composable
fun Content(viewModel: EmailConfirmationViewModel, isEnabled: Boolean) {
    val keyboardController = LocalSoftwareKeyboardController.current
    Column {
        val email by viewModel.ticks.observeAsState()
        var text = AnnotatedString("We have sent a confirmation link to ")
        if (email.isNotNullOrEmpty()) {
            // Highlight the e-mail address inside the message
            val fullText = "$text$email"
            val start = fullText.indexOf(email!!)
            val end = email!!.length + start
            val builder = AnnotatedString.Builder()
            builder.addStyle(SpanStyle(color = appColors.textPrimary), start, end)
            builder.append(fullText)
            text = builder.toAnnotatedString()
        }
        Text("2.", color = appColors.textPrimary, style = bodyTextStyle)
        Text("Check your email", color = appColors.textPrimary, style = titleTextStyle)
        Spacer(Modifier.height(4.dp))
        // The span's textPrimary colour overrides this textSecondary colour for the email range
        // only.
        Text(text, color = appColors.textSecondary, style = bodyTextStyle)
        Spacer(Modifier.height(12.dp))
    }
}

@Composable
fun EmailConfirmationView(
    viewModel: EmailConfirmationViewModel = viewModel(),
    windowSize: WindowSize,
    navigateToChangeEmail: () -> Unit,
    navigateToUsername: () -> Unit
) {
    // The same scroll state drives the collapse check above and the ScrollableContainer below, so
    // scrolling the content collapses the bar.
    val scrollState = rememberScrollState()
    // Collapse the app bar once the content is scrolled past 15dp
    val isCollapsed = scrollState.value > with(LocalDensity.current) { 15.dp.toPx() }
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    // A snackbar is launched only when getContentIfNotHandled returns a non-null message.
    val message = viewModel.remainingText.observeAsState().value?.getContentIfNotHandled()
    if (message != null) {
        scope.launch { snackbarHostState.showSnackbar(message) }
    }
    // Until the LiveData emits, the state reads as Idle.
    val confirmationState = viewModel.confirmationState.observeAsState(EmailConfirmationState.Idle)
    val application = ValreVikApplication.instance
    val isEnabled = (AppContext.getInstance().store().enabledFlow as StateFlow<Boolean>).collectAsState().value
    val email = SessionState.stateFlow.value.email
    // Runs on every composition and copies the current session email into the LiveData that
    // Content observes.
    viewModel.ticks.postValue(email)
    // Start the countdown timer only once per view model
    if (viewModel.timer == null) {
        // Resets the countdown to 60 and marks it not running before scheduling the first tick.
        // The Timer fires after one second and then every second on its own thread, not the main
        // thread. Storing it in viewModel.timer makes this branch skip on later recompositions.
        viewModel.countdownSeconds.postValue(60)
        viewModel.isRunning.postValue(false)
        val timer = Timer()
        timer.schedule(timerTask { viewModel.onTimerTick() }, 1000L, 1000L)
        viewModel.timer = timer
    }
    // The system back gesture does the same as the app bar arrow: stop the timer first, then
    // navigate.
    BackHandler {
        viewModel.stopTimer()
        navigateToChangeEmail()
    }
    // Keyed on the state value, so the effect restarts and calls the view model again whenever the
    // confirmation state changes.
    LaunchedEffect(confirmationState.value) {
        viewModel.onConfirmationStateChanged(confirmationState.value, scope, navigateToUsername, navigateToChangeEmail)
    }
    val modifier = Modifier.fillMaxSize().statusBarsPadding()
    Box(
        modifier = (if (!ignoresDisplayCutout()) modifier.displayCutoutPadding() else modifier)
            .background(appColors.background)
    ) {
        Column(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(bottom = (if (windowSize.heightSizeClass == WindowHeightSizeClass.Compact) 90 else 200).dp)
        ) {
            val appBarState = if (isCollapsed) AppBarState.Collapsed else AppBarState.Extended
            AppBar(appBarState) {
                viewModel.stopTimer()
                navigateToChangeEmail()
            }
            ScrollableContainer(windowSize = windowSize, scrollState = scrollState) {
                Content(viewModel, isEnabled)
            }
        }
        // Placed in the outer Box, so snackbars show at the bottom centre over the column.
        SnackbarHost(snackbarHostState, Modifier.align(Alignment.BottomCenter))
    }
}
