/*
 * Shows a confirmation screen with a headline and a message that embeds the account's email
 * address, plus a Done button pinned to the bottom. SettingsMyAccountConfirmEmail reads the user
 * state from the application's account, draws the app bar, and passes the email to Body, which
 * splices it in highlighted. Footer is laid over the same Box at the bottom edge. Widths adapt
 * separately: Body narrows to a fixed column when the window width class is not Compact, Footer
 * does so when EvUtils.isTablet() is true, and the illustration appears only when the height class
 * is not Compact.
 */
package app.settings.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.material3.windowsizeclass.WindowHeightSizeClass
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.valrevik.PrefsViewModel
import app.onboarding2.UniWindowSize
import app.ui.compose.ClickLambda
import app.ui.scaffold.EvUtils
import app.ui.spacing.addVerticalSpacer
import app.ui.theme.AppTypography
import app.ui.theme.UniTheme
import app.widgets.AppBarState
import app.widgets.UniAppBar
import app.widgets.UniButtons
import com.fentavel.valrevik.ValreVikApplication
import com.fentavel.valrevik.R

/**
 * Lays out the headline, the email message and an optional illustration inside a column that is
 * centered horizontally in the full-size outer column.
 */
@Composable
fun Body(windowSize: UniWindowSize, str: String) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val modifier = Modifier.padding(horizontal = 24.dp)
        // Padding comes before width, so on wider windows the inner 328dp content sits inside 24dp
        // on each side, taking 376dp in total; on Compact widths the column just fills the width
        // minus the padding.
        val alignCenterHorizontally = if (windowSize.windowWidthSizeClass != WindowWidthSizeClass.Compact) {
            modifier.width(328.dp)
        } else {
            modifier
        }.align(Alignment.CenterHorizontally)

        Column(
            modifier = alignCenterHorizontally,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.deactivate_account_request_sent_all_set),
                color = UniTheme.currentColorScheme.textPrimary(),
                style = AppTypography.headline
            )
            18f.addVerticalSpacer(modifier = Modifier)
            // The localized string must contain "%s" so that split[1] exists, and only the text
            // around its first occurrence is kept; for example "Sent to %s." splits into "Sent to
            // " and ".".
            val split = stringResource(R.string.confirm_via_link_sent_to_email).split("%s")
            Text(
                text = buildAnnotatedString {
                    append(split[0])
                    withStyle(
                        style = SpanStyle(color = UniTheme.currentColorScheme.textHighlight())
                    ) {
                        // The email is the only span styled with the highlight color; the text on
                        // either side uses the secondary color set on the Text.
                        append(str)
                    }
                    append(split[1])
                },
                color = UniTheme.currentColorScheme.textSecondary(),
                style = AppTypography.body,
            )
            18f.addVerticalSpacer(modifier = Modifier)
            // On short windows the spacer and the illustration are left out, so only the text is
            // shown.
            if (windowSize.windowHeightSizeClass != WindowHeightSizeClass.Compact) {
                Spacer(modifier = Modifier.weight(1f))
                // Crop with TopCenter keeps the top of the drawable visible when the available
                // area is smaller than the image.
                Image(
                    painter = painterResource(id = R.drawable.illustration_account_created),
                    contentDescription = "account created illustration",
                    contentScale = ContentScale.Crop,
                    alignment = Alignment.TopCenter,
                    modifier = Modifier
                        .fillMaxSize()
                        .align(Alignment.CenterHorizontally)
                )
            }
        }
    }
}

/**
 * Draws the bottom Done button, padded above the navigation bar.
 */
@Composable
fun Footer(modifier: Modifier) {
    val modifier = modifier
        .fillMaxWidth()
        .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 24.dp)
        .navigationBarsPadding()
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // The width is chosen by EvUtils.isTablet() rather than by the window size class, so
        // Footer and Body can pick different widths on the same screen.
        val modifier2 = if (EvUtils.isTablet()) {
            Modifier.align(Alignment.BottomCenter).width(328.dp)
        } else {
            Modifier.align(Alignment.BottomCenter).fillMaxWidth()
        }
        Column(
            modifier = modifier2,
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // While this flag is true the button is disabled and shows its processing state; it is
            // handed to the click handler together with the scope.
            val expanded = remember { mutableStateOf(false) }
            val coroutineScope = rememberCoroutineScope()

            UniButtons.Default(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                label = stringResource(R.string.done),
                onClick = remember(coroutineScope) {
                    CurrentDownloadCardUpdate(coroutineScope, expanded, 0)
                },
                enabled = !expanded.value,
                isProcessing = expanded.value
            )
        }
    }
}

@Composable
fun SettingsMyAccountConfirmEmail(prefsViewModel: PrefsViewModel = viewModel(), windowSize: UniWindowSize = UniWindowSize(
    WindowWidthSizeClass.Compact,
    WindowHeightSizeClass.Expanded
), onBack: () -> Unit, onShowSnackbar: Function1<Any?, Any?>) {
    val account = ValreVikApplication.getInstance().getAccount()
    val state = account.userState()
    // The key is constant, so the effect runs once each time this screen enters the composition.
    LaunchedEffect(null, remember { BluetoothSnackbarKt.ContextState(2, null) })

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(UniTheme.currentColorScheme.background())
            .statusBarsPadding(),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .align(Alignment.Center),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The title reuses the same string resource as the headline in Body.
            UniAppBar(
                title = stringResource(R.string.deactivate_account_request_sent_all_set),
                navigationAction = ClickLambda(onBack, 14),
                actions = AccountOkRecomposeScope.appBarActions,
                state = AppBarState.Extended,
                backgroundColor = UniTheme.currentColorScheme.background(),
            )
            Spacer(
                modifier = Modifier.height(32.dp),
            )
            Body(windowSize, state.value.email ?: "")
        }
        // As a sibling in the Box, Footer is drawn over the bottom of the column rather than below
        // it.
        Footer(
            modifier = Modifier.align(Alignment.BottomCenter),
        )
    }
}
