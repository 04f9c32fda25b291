/*
 * Runs the calibration onboarding as a pager over CalibrationStep.steps, with a close button and
 * title on top and a page indicator and one button at the bottom. The button moves one page
 * forward, or calls onStart on the last page. Step content is prepared once when the screen first
 * appears, kept in state and handed to every page. It is shown through showStepContent at most
 * once, when the step holding EmptyStepContent is current and the content is ready. The pager
 * keeps every other page composed, and the pager, indicator and button all read
 * pagerState.currentPage, so swiping and tapping keep them in step.
 */
package app.outcome

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import envision.calibration.steps.CalibrationStep
import envision.calibration.steps.EmptyStepContent
import app.resources2.ResourceLookup
import app.ui.calibration.PageIndicator
import app.theme.AppColors
import app.theme.AppTypography
import app.theme.TextRole
import kotlinx.coroutines.launch
import ui.buttons.ButtonClose
import ui.buttons.ButtonDefault

/**
 * OnboardingScreen
 *
 * HorizontalPager onboarding with page indicator and action button.
 * [onClose] handles X button, [onStart] handles the last page CTA.
 *
 * Layout: X button and title in the top bar (TopBarHeightDefault), pager fills space,
 * page indicator above the CTA button at the bottom.
 */
@Composable
fun ScreenOnboarding(
    onClose: () -> Unit,
    onStart: () -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val steps = CalibrationStep.steps
    // The page count is read through a lambda, so four steps give pages 0 to 3.
    val pagerState = rememberPagerState(pageCount = { steps.size })
    val scope = rememberCoroutineScope()

    // This is recomputed on each recomposition. With four steps lastIndex is 3, so only page 3
    // counts as last; with no steps lastIndex is -1 and page 0 never matches it.
    val isLastPage = pagerState.currentPage == steps.lastIndex

    // This stays null until preparation finishes, and pages receive null until then.
    var preparedContent by remember { mutableStateOf<Any?>(null) }

    // This is -1 when no step has EmptyStepContent, and since currentPage is never negative,
    // showStepContent then never runs.
    val emptyStepIndex = steps.indexOfFirst { it.content == EmptyStepContent }

    // Loads the content once when the screen is first shown
    LaunchedEffect(Unit) {
        // Setting this state changes a key of the effect below, so that effect restarts and checks
        // again.
        preparedContent = prepareStepContent(context)
    }

    // This keeps the content from being shown again when the user swipes away from the step and
    // back.
    var contentShown by remember { mutableStateOf(false) }

    // Reacts when the step with empty content becomes current or the content is ready
    LaunchedEffect(pagerState.currentPage == emptyStepIndex, preparedContent) {
        // The value is copied to a local because a delegated var can't be smart-cast to non-null.
        val content = preparedContent
        if (pagerState.currentPage == emptyStepIndex && content != null && !contentShown) {
            // The flag is set before the call, so any later restart of the effect skips this
            // branch.
            contentShown = true
            showStepContent(context, content)
        }
    }

    // The inset padding keeps both bars clear of the status and navigation bars.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(AppColors.Background)
            .windowInsetsPadding(WindowInsets.systemBars),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // ════════════════════════════════════════════════════════════
        // Top bar – X pinned left, title centered
        // ════════════════════════════════════════════════════════════
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(TopBarHeightDefault),
            contentAlignment = Alignment.TopStart,
        ) {
            ButtonClose(
                onClick = onClose,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 12.dp)
            )
            // The title is centred in the Box on its own, so its position doesn't depend on how
            // wide the close button is.
            Text(
                text = ResourceLookup.getFormattedString(context, "envision_calib360_title"),
                modifier = Modifier.align(Alignment.Center),
                color = AppColors.Text,
                style = AppTypography.forRole(TextRole.TitleH3)
            )
        }

        // ════════════════════════════════════════════════════════════
        // Pager content
        // ════════════════════════════════════════════════════════════
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            beyondViewportPageCount = steps.size - 1
        ) { page ->
            OnboardingStepPage(
                step = steps[page],
                isCurrentPage = pagerState.currentPage == page,
                preparedContent = preparedContent
            )
        }

        // Because the pager takes weight(1f), this column keeps its natural height and stays
        // pinned at the bottom.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = TopPadding)
                .padding(horizontal = HorizontalPadding)
                .padding(bottom = BottomPadding),
            verticalArrangement = Arrangement.spacedBy(ItemSpacing),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            PageIndicator(
                pageCount = steps.size,
                currentPage = pagerState.currentPage,
            )

            // ════════════════════════════════════════════════════════════
            // CTA button – pinned at bottom
            // ════════════════════════════════════════════════════════════
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(BottomBarHeight),
                contentAlignment = Alignment.TopStart
            ) {
                // The label is the same "next" string on every page, including the last.
                ButtonDefault(
                    text = ResourceLookup.getFormattedString(context, "envision_onboarding_button_next"),
                    onClick = {
                        if (isLastPage) {
                            onStart()
                        } else {
                            // The scroll runs in the screen's scope because animateScrollToPage
                            // suspends; leaving composition cancels it.
                            scope.launch {
                                // This branch runs only when the current page isn't the last, so
                                // currentPage + 1 is at most lastIndex. For example, tapping on
                                // page 1 of 4 scrolls to page 2.
                                pagerState.animateScrollToPage(pagerState.currentPage + 1)
                            }
                        }
                    },
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }
}

// ════════════════════════════════════════════════════════════════════
// Private constants
// ════════════════════════════════════════════════════════════════════

private val TopPadding = 44.dp
private val ItemSpacing = 20.dp// Gap between indicator and button
private val HorizontalPadding = 16.dp      // Left/right padding for the bottom column
private val BottomPadding = 16.dp          // Bottom padding for the bottom column
private val BottomBarHeight = 48.dp         // Height of CTA button row
private val TopBarHeightDefault = 56.dp     // Height of the top bar
