/*
 * Draws the screen shown once a password reset email has been sent, built from a collapsing app
 * bar, a body with a masked copy of the email address and an illustration, and a footer button.
 * ForgotPasswordEmailSentView stacks AppBar and Body in a column and overlays Footer at the
 * bottom. It picks the bar's collapsed or extended state from a scroll offset. In Footer, the
 * button's disabled and loading looks come from two remembered flags: readyToExit is handed to
 * StateUpdateLauncher and isClicked to DeferredAction.
 */
package ui.login.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.windowsizeclass.WindowHeightSizeClass
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.R
import app.widgets.AppBarState
import app.widgets.CollapsibleAppBar
import app.widgets.AppButtons
import app.account2.PasswordResetViewModel
import app.onboarding2.WindowSizeInfo
import app.ui.theme.AppTypography
import app.ui.theme.AppTheme
import app.onboarding3.DeferredAction
import app.ui.scaffold.isTablet
import app.ui.components.addVerticalSpacer

@Composable
fun AppBar(
    state: AppBarState,
    navigateBack: () -> Unit
) {
    // The bar takes the screen's background color so it blends in, and its content slot is left
    // empty, so only the title and back arrow show.
    CollapsibleAppBar(
        title = stringResource(id = R.string.reset_password_title),
        navigationIcon = {
            IconButton(onClick = navigateBack) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = null
                )
            }
        },
        content = {},
        appBarState = state,
        backgroundColor = AppTheme.currentColorScheme().background()
    )
}

@Composable
fun Body(
    windowSize: WindowSizeInfo,
    viewModel: PasswordResetViewModel
) {
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // On compact widths the body spans the screen minus 24dp on each side. Wider windows cap
        // it at 328dp and center it, so the text does not stretch across a tablet.
        val modifier =
            if (windowSize.windowWidthSizeClass == WindowWidthSizeClass.Compact) {
                Modifier.padding(horizontal = 24.dp)
            } else {
                Modifier
                    .padding(horizontal = 24.dp)
                    .width(328.dp)
            }
        Column(
            modifier
                .align(Alignment.CenterHorizontally),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(id = R.string.reset_email_title),
                color = AppTheme.currentColorScheme().primaryText(),
                style = AppTypography.title
            )
            18.dp.addVerticalSpacer(modifier = Modifier)
            val email = viewModel.email
            val stringTemplate = stringResource(id = R.string.reset_email_message)
            val emailMessage = buildAnnotatedString {
                // The split cuts the template at each %s. prefix gets the text before the first
                // one and rawEmail the text after it, up to any second %s. The destructuring needs
                // at least one %s in the template to yield two parts.
                val (prefix, rawEmail) = stringTemplate.split("%s")

                append(prefix)

                // Masks the local part of the address, keeping only its first and last characters
                withStyle(style = SpanStyle(color = AppTheme.currentColorScheme().highlight())) {
                    val address = email.value.split("@")
                    append(address[0].first())
                    append("**********")
                    append(address[0].last())
                    append("@")
                    append(address[1])
                }

                append(rawEmail)
            }
            Text(
                text = emailMessage,
                color = AppTheme.currentColorScheme().secondaryText(),
                style = AppTypography.body
            )
            18.dp.addVerticalSpacer(modifier = Modifier)
            // The illustration shows only when the window height is not compact. The weighted
            // spacer takes the leftover height above it, and the image fills the rest, cropped
            // from its top center.
            if (windowSize.windowHeightSizeClass != WindowHeightSizeClass.Compact) {
                Spacer(modifier = Modifier.weight(1f))
                Image(
                    painter = painterResource(id = R.drawable.email_sent_illus),
                    contentDescription = "email sent illustration",
                    modifier = Modifier
                        .fillMaxSize()
                        .align(Alignment.CenterHorizontally),
                    alignment = Alignment.TopCenter,
                    contentScale = ContentScale.Crop
                )
            }
        }
    }
}

@Composable
fun Footer(
    modifier: Modifier,
    viewModel: PasswordResetViewModel,
    navigateToEmailBox:()->Unit
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 24.dp)
            .navigationBarsPadding(),
        contentAlignment = Alignment.TopStart,
    ) {
        val modifier =
            if (isTablet()) {
                Modifier
                    .align(Alignment.BottomCenter)
                    .width(328.dp)
            } else {
                Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
            }
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // These flags are remembered, so they survive recomposition. The button's state comes
            // from them: readyToExit true with isClicked false gives a disabled button. isClicked
            // true gives a loading button that is not disabled, whatever readyToExit is.
            val isClicked = remember { mutableStateOf(false) }
            val readyToExit = remember { mutableStateOf(false) }
            val coroutineScope = rememberCoroutineScope()
            // The constant key starts the launcher once, when the footer enters composition.
            // Recomposition does not restart it.
            LaunchedEffect(null) {
                StateUpdateLauncher(coroutineScope, readyToExit)
            }
            val loadingActive = isClicked.value
            val isDisabled = readyToExit.value && !isClicked.value
            AppButtons.Default(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                label = stringResource(id = R.string.goto_email),
                click = remember(viewModel, coroutineScope) {
                    DeferredAction(
                        viewModel = viewModel,
                        coroutineScope = coroutineScope,
                        isClicked = isClicked,
                    )
                },
                isDisabled = isDisabled,
                isInProgress = loadingActive,
            )
        }
    }
}

@Composable
fun ForgotPasswordEmailSentView(
    windowSize: WindowSizeInfo,
    viewModel: PasswordResetViewModel,
    navigateToEmailBox: () -> Unit,
    navigateBack: () -> Unit,
) {
    val scrollState = rememberScrollState()
    // The 15dp threshold is turned into pixels for the current density so it can be compared with
    // the scroll value. At density 2 that is 30px, and any offset above it collapses the bar.
    val offsetLimit = with(LocalDensity.current) { 15.dp.toPx() }
    val appBarState = if (scrollState.value > offsetLimit)
        AppBarState.Collapsed else AppBarState.Extended
    // The constant key runs the logger once each time this screen enters composition, not on every
    // recomposition.
    LaunchedEffect(null) { ForgotPasswordOkLogger() }
    val modifier = Modifier
        .fillMaxSize()
        .background(color = AppTheme.currentColorScheme().background())
        .statusBarsPadding()
    // Display cutout padding is added only on non-tablet devices. Tablets get only the status bar
    // padding.
    Box(
        modifier = if (isTablet())
            modifier else modifier.displayCutoutPadding(),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier
                .align(Alignment.TopCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            AppBar(state = appBarState,navigateBack)
            32.dp.addVerticalSpacer(modifier = Modifier)
            Body(windowSize, viewModel)
        }
        // The footer is declared after the column inside the same Box, so it is drawn on top of
        // the column's lower area, pinned to the bottom edge.
        Footer(Modifier.align(Alignment.BottomCenter),viewModel,navigateToEmailBox)
    }
}
