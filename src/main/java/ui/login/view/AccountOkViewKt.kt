/*
 * Builds the screen shown once an account has been created: a title, a details text, an optional
 * illustration and a bottom button that calls navigateToOnBoarding. AccountOkView places Body and
 * Footer together in one full-screen Box, with Footer aligned to the bottom and drawn over the
 * body column wherever they overlap. The layout adapts to the window: the width class limits the
 * text column, the height class decides whether the illustration appears, and EvUtils.isTablet()
 * chooses the footer width.
 */
package ui.login.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.material3.windowsizeclass.WindowHeightSizeClass
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.onboarding2.UniWindowSize
import app.observation.EnumLabels
import app.widgets.UniButtons
import app.ui.scaffold.EvUtils
import app.ui.theme.AppTypography
import app.ui.theme.UniTheme

@Composable
fun AccountOkView(
    windowSize: UniWindowSize,
    navigateToOnBoarding: () -> Unit
) {
    LaunchedEffect(null) {
    }
    // The Box fills the screen and paints the theme background, and statusBarsPadding keeps all of
    // its content below the status bar.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(UniTheme.currentColorScheme().backgroundColor())
            .statusBarsPadding(),
        Alignment.TopStart
    ) {
        Column(
            Modifier
                .fillMaxSize()
                .align(Alignment.Center),
            Arrangement.Top,
            Alignment.Start
        ) {
            // Called with 32f ahead of Body so the body column starts offset from the top.
            EnumLabels.addVerticalSpacer(
                32f,
                Modifier
            )
            Body(windowSize)
        }
        // Footer comes after the Column in the Box, so the button is drawn above any body content
        // that reaches the bottom edge.
        Footer(
            Modifier.align(Alignment.BottomCenter),
            navigateToOnBoarding
        )
    }
}

@Composable
fun Body(windowSize: UniWindowSize) {
    Column(
        Modifier.fillMaxSize(),
        Arrangement.Top,
        Alignment.Start
    ) {
        // Padding comes before width, so the 328dp applies inside the 24dp margins: on a
        // non-Compact width the column takes 24 + 328 + 24 = 376dp, centred; on Compact it fills
        // the width minus 48dp.
        Column(
            Modifier
                .padding(
                    horizontal = 24.dp
                )
                .then(
                    when (windowSize.windowWidthSizeClass) {
                        WindowWidthSizeClass.Compact -> Modifier
                        else -> Modifier.width(328.dp)
                    }
                )
                .align(Alignment.CenterHorizontally),
            Arrangement.Top,
            Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.LOGIN_CREATED_HEAD),
                color = UniTheme.currentColorScheme().textColor(),
                style = AppTypography.title
            )
            EnumLabels.addVerticalSpacer(
                18f,
                Modifier
            )
            Text(
                text = stringResource(R.string.LOGIN_CREATED_DETAILS),
                color = UniTheme.currentColorScheme().textColor(),
                style = AppTypography.body
            )
            EnumLabels.addVerticalSpacer(
                18f,
                Modifier
            )
        }
        // On a Compact height the illustration is left out entirely, leaving only the texts.
        if (windowSize.windowHeightSizeClass != WindowHeightSizeClass.Compact) {
            Spacer(Modifier.weight(1f))
            // Crop with TopCenter alignment fills the remaining area and keeps the top of the
            // picture, trimming whatever overflows below or at the sides.
            Image(
                painter = painterResource(R.drawable.illu_account_created),
                contentDescription = "account created illustration",
                modifier = Modifier
                    .fillMaxSize()
                    .align(Alignment.CenterHorizontally),
                alignment = Alignment.TopCenter,
                contentScale = ContentScale.Crop
            )
        }
    }
}

@Composable
fun Footer(
    modifier: Modifier,
    navigateToOnBoarding: () -> Unit
) {
    // The extra 24dp at the bottom plus navigationBarsPadding keeps the button clear of the system
    // navigation bar.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = 16.dp,
                top = 16.dp,
                end = 16.dp,
                bottom = 24.dp
            )
            .navigationBarsPadding(),
        Alignment.TopStart
    ) {
        Column(
            modifier = when {
                // On a tablet the button column gets a fixed 328dp, matching the body text width;
                // otherwise it spans the full width within the 16dp side padding.
                EvUtils.isTablet() -> Modifier
                    .align(Alignment.BottomCenter)
                    .width(328.dp)
                else -> Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
            },
            Arrangement.spacedBy(12.dp),
            Alignment.Start
        ) {
            // The button is centred in its column, and each click forwards to
            // navigateToOnBoarding.
            UniButtons.Primary(
                Modifier.align(Alignment.CenterHorizontally),
                stringResource(R.string.LOGIN_BUTTON_LOGIN),
                { navigateToOnBoarding() }
            )
        }
    }
}
