/*
 * Draws a full-screen step that asks the user to accept marketing emails, with a title, a
 * description, an optional illustration and two buttons pinned to the bottom. AcceptMarketingEMail
 * runs marketingEmailEventJob once on entry, then stacks Body under a top spacer and lays Footer
 * over the same Box at its bottom edge. Body narrows its text by window width class and drops the
 * illustration on compact heights, while Footer sizes its buttons by EvUtils.isTablet(). Both
 * buttons hand control back through navigateToNextStep.
 */
package ui.login.view

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Text
import androidx.compose.material3.windowsizeclass.WindowHeightSizeClass
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import app.widgets.UniButtons
import app.ui.scaffold.EvUtils
import app.ui.theme.UniTheme
import app.ui.theme.AppTypography
import app.onboarding2.UniWindowSize

@Composable
internal fun AcceptMarketingEMail(
    windowSize: UniWindowSize,
    navigateToNextStep: () -> Unit,
) {
    // A constant key means the block starts once when this screen enters composition and is not
    // restarted on recomposition; it is cancelled if the screen leaves composition.
    LaunchedEffect(key1 = null, block = { marketingEmailEventJob(OnBoardingEvents.acceptMarketingEmailsBlackHole) })

    // Footer is composed after the Column, so it is drawn on top of any Body content that reaches
    // the bottom of the screen.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(UniTheme.currentColorScheme.background)
            .statusBarsPadding(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .align(Alignment.Center),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(32.dp))
            Body(windowSize)
        }

        Footer(modifier = Modifier.align(Alignment.BottomCenter), navigateToNextStep)
    }
}

@Composable
fun Body(windowSize: UniWindowSize) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The padding comes before any width, so on wider windows the text block is 328dp plus
        // 24dp on each side, 376dp in all.
        var modifier = Modifier
            .padding(horizontal = 24.dp)

        // Compact widths keep the padded full width; every other width class gets the fixed 328dp
        // text column.
        if (windowSize.windowWidthSizeClass != WindowWidthSizeClass.Compact) {
            modifier = modifier.width(328.dp)
        }

        Column(
            modifier = modifier.align(Alignment.CenterHorizontally),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(id = R.string.acceptMarketingEmailsModalTitle),
                color = UniTheme.currentColorScheme.onBackground,
                style = AppTypography.title
            )

            Spacer(modifier = Modifier.height(18.dp))

            Text(
                text = stringResource(id = R.string.acceptMarketingEmailsModalDescription),
                color = UniTheme.currentColorScheme.onBackground,
                style = AppTypography.body
            )
        }

        // The image branch below is skipped on compact heights, so there the body ends after this
        // spacer.
        Spacer(modifier = Modifier.height(18.dp))

        if (windowSize.windowHeightSizeClass != WindowHeightSizeClass.Compact) {
            Spacer(modifier = Modifier.weight(1f))
            // Crop scales the drawable to fill the space left in the column while keeping its
            // aspect ratio, and TopCenter keeps its top edge in view while the overflow is
            // trimmed.
            Image(
                modifier = Modifier
                    .fillMaxSize()
                    .align(Alignment.CenterHorizontally),
                painter = painterResource(id = R.drawable.black_hole_ilustration),
                contentDescription = "black hole illustration",
                alignment = Alignment.TopCenter,
                contentScale = ContentScale.Crop
            )
        }
    }
}

@Composable
fun Footer(modifier: Modifier, navigateToNextStep: () -> Unit) {
    // navigationBarsPadding comes after the fixed padding, so the buttons keep their 24dp bottom
    // gap above the system navigation bar.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 24.dp)
            .navigationBarsPadding(),
        contentAlignment = Alignment.TopStart
    ) {
        // This shadows the parameter: the outer modifier places the Box, and this one sizes the
        // button column to 328dp on tablets or the full padded width otherwise.
        val modifier = Modifier
            .align(Alignment.BottomCenter).let {
                if (EvUtils.isTablet()) it.width(328.dp)
                else it.fillMaxWidth()
            }
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The scope is tied to Footer's place in composition, so a launched navigation is
            // cancelled if Footer leaves composition before it runs.
            val coroutineScope = rememberCoroutineScope()
            UniButtons.Primary(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                text = stringResource(id = R.string.acceptMarketingEmailsModalPrimaryCta),
                onClick = { coroutineScope.launch { navigateToNextStep() } }
            )

            // The secondary button calls the same navigateToNextStep as the primary one, and
            // nothing is passed to tell which was pressed.
            UniButtons.Facultative(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                text = stringResource(id = R.string.acceptMarketingEmailsModalSecondaryCta),
                onClick = { coroutineScope.launch { navigateToNextStep() } },
            )
        }
    }
}
