/*
 * Runs a multi-step guided walkthrough with one pager page per PendingCommand constant, where a
 * page index and a constant's ordinal are the same number. SolarFilterScreen owns the shared
 * PagerState and a currentStep that is derived from it. Swipes on the text pager, the back key and
 * the bottom buttons all move that PagerState. A LaunchedEffect then copies the settled page into
 * currentStep, which in turn drives the separate image pager, the animated indicator fraction and
 * the set of buttons shown. ConfigurationReader's adaptation value picks one of four layouts that
 * arrange the same image, indicator and text pieces.
 */
package app.pager

import app.R
import app.ui.scaffold.Adaptation
import app.ui.scaffold.ConfigurationReader
import app.widgets.PagerIndicator
import app.widgets.UniButtons
import app.ui.theme.AppTypography
import app.ui.theme.UniTheme
import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearEasing
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

/**
 * Holds its own PagerState, not the screen's, and disables user scrolling, so the image moves only
 * when currentStep changes. Its page count equals the number of PendingCommand constants, so each
 * ordinal is a valid page.
 */
@Composable
fun SolarFilterImage(
    modifier: Modifier,
    currentStep: PendingCommand
) {
    val state = rememberPagerState(pageCount = { PendingCommand.values().size })
    // Keeps the image pager in sync with the current step
    LaunchedEffect(currentStep) {
        // Compares against targetPage rather than currentPage, so a scroll already heading to the
        // same page is not started again. For example, a change from ordinal 1 to 2 slides one
        // page over 600 ms, twice as long as the 300 ms indicator animation.
        if (currentStep.ordinal != state.targetPage) {
            state.animateScrollToPage(
                page = currentStep.ordinal,
                animationSpec = tween(easing = FastOutSlowInEasing, durationMillis = 600)
            )
        }
    }
    ConfigurationReader {
        HorizontalPager(
            state = state,
            modifier = modifier,
            userScrollEnabled = false
        ) { page ->
            Image(
                painter = painterResource(PendingCommand.values()[page].imageRes),
                contentDescription = null,
                modifier = Modifier.fillMaxSize()
            )
        }
    }
}

/**
 * This text pager is bound to the screen's PagerState with user scrolling left on, so a swipe here
 * is what changes the step. The mapping values()[page] relies on the pager having exactly one page
 * per constant, as SolarFilterScreen's pageCount guarantees.
 */
@Composable
internal fun SolarFilterNavigation(state: PagerState) {
    ConfigurationReader {
        HorizontalPager(state = state) { page ->
            val step = PendingCommand.values()[page]
            SolarFilterPageComposition(
                modifier = Modifier.fillMaxWidth(),
                title = stringResource(step.titleRes),
                description = stringResource(step.descriptionRes)
            )
        }
    }
}

/**
 * Chooses buttons from the step alone, and animateContentSize animates the bar's size when the
 * button set changes. On observe, onNext is shown as a Done button, and the screen's handler turns
 * that tap into onFinish.
 */
@Composable
fun SolarFilterNavigationBar(
    modifier: Modifier,
    onNext: () -> Unit,
    onPrevious: () -> Unit,
    onSkip: () -> Unit,
    step: PendingCommand
) {
    Box(
        modifier = modifier
            .padding(16.dp)
            .animateContentSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The back arrow is left out on filter, matching the BackHandler in SolarFilterScreen,
        // which is disabled on that same step.
        if (step != PendingCommand.filter) {
            UniButtons.IconFacultative(
                modifier = Modifier.align(Alignment.CenterStart),
                icon = R.drawable.ic_arrow_back,
                onClick = onPrevious
            )
        }
        if (step == PendingCommand.observe) {
            UniButtons.Primary(
                modifier = Modifier.align(Alignment.CenterEnd),
                text = stringResource(R.string.done),
                onClick = onNext
            )
        } else {
            // Skip and the forward arrow both appear on every step except observe.
            UniButtons.Facultative(
                modifier = Modifier.align(Alignment.Center),
                text = stringResource(R.string.skip),
                onClick = onSkip
            )
            UniButtons.IconDefault(
                modifier = Modifier.align(Alignment.CenterEnd),
                icon = R.drawable.ic_arrow_forward,
                onClick = onNext
            )
        }
    }
}

/**
 * Title and description scroll vertically inside whatever space the chosen layout gives the text
 * pager.
 */
@Composable
fun SolarFilterPageComposition(
    modifier: Modifier,
    title: String,
    description: String
) {
    Column(
        modifier = modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            color = UniTheme.currentColorScheme.textPrimary,
            style = AppTypography.title
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = description,
            color = UniTheme.currentColorScheme.textPrimary,
            style = AppTypography.description
        )
        // SolarFilterScreen draws the navigation bar over the bottom of this content in the same
        // Box, so this trailing space lets the description scroll up above that overlap.
        Spacer(modifier = Modifier.height(56.dp))
    }
}

/**
 * Maps each adaptation to a layout. phonePortrait and preferHorizontalLayout share the portrait
 * phone layout, and tabletLandscape and unknown share the landscape tablet layout.
 */
@Composable
internal fun SolarFilterPageContent(
    state: PagerState,
    fraction: Float,
    currentStep: PendingCommand
) {
    ConfigurationReader { adaptation ->
        when (adaptation) {
            Adaptation.phoneLandscape -> SolarFilterPageContentPhoneLandscape(
                state = state,
                fraction = fraction,
                currentStep = currentStep
            )
            Adaptation.phonePortrait,
            Adaptation.preferHorizontalLayout -> SolarFilterPageContentPhonePortrait(
                state = state,
                fraction = fraction,
                currentStep = currentStep
            )
            Adaptation.tabletLandscape,
            Adaptation.unknown -> SolarFilterPageContentTabletLandscape(
                state = state,
                fraction = fraction,
                currentStep = currentStep
            )
            Adaptation.tabletPortrait -> SolarFilterPageContentTabletPortrait(
                state = state,
                fraction = fraction,
                currentStep = currentStep
            )
        }
    }
}

@Composable
fun SolarFilterPageContentPhoneLandscape(
    state: PagerState,
    fraction: Float,
    currentStep: PendingCommand
) {
    // Image and text column each take weight 1f, so they split the row width equally.
    Row(modifier = Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        SolarFilterImage(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f),
            currentStep = currentStep
        )
        Column(
            modifier = Modifier
                .padding(16.dp, 16.dp, 16.dp, 0.dp)
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            PagerIndicator(
                fraction = fraction,
                previousColor = UniTheme.currentColorScheme.indicatorActive,
                nextColor = UniTheme.currentColorScheme.indicatorInactive,
                pageCount = PendingCommand.values().size
            )
            Spacer(modifier = Modifier.height(16.dp))
            SolarFilterNavigation(state = state)
        }
    }
}

@Composable
fun SolarFilterPageContentPhonePortrait(
    state: PagerState,
    fraction: Float,
    currentStep: PendingCommand
) {
    // The 50 dp bottom padding keeps this column's content out of the bottom 50 dp, where the
    // navigation bar is drawn.
    Column(
        modifier = Modifier
            .padding(bottom = 50.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The image takes 60 percent of the available height, and the indicator and text pager
        // stack below it.
        SolarFilterImage(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.6f),
            currentStep = currentStep
        )
        Spacer(modifier = Modifier.height(16.dp))
        Column(
            modifier = Modifier.padding(24.dp, 24.dp, 24.dp, 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            PagerIndicator(
                fraction = fraction,
                previousColor = UniTheme.currentColorScheme.indicatorActive,
                nextColor = UniTheme.currentColorScheme.indicatorInactive,
                pageCount = PendingCommand.values().size
            )
            Spacer(modifier = Modifier.height(16.dp))
            SolarFilterNavigation(state = state)
        }
    }
}

@Composable
fun SolarFilterPageContentTabletLandscape(
    state: PagerState,
    fraction: Float,
    currentStep: PendingCommand
) {
    Row(modifier = Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        SolarFilterImage(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f),
            currentStep = currentStep
        )
        // Unlike the phone landscape layout, the text column here fills the height and centres
        // vertically, with a 64 dp gap after the image.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(start = 64.dp)
                .weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            PagerIndicator(
                fraction = fraction,
                previousColor = UniTheme.currentColorScheme.indicatorActive,
                nextColor = UniTheme.currentColorScheme.indicatorInactive,
                pageCount = PendingCommand.values().size
            )
            Spacer(modifier = Modifier.height(16.dp))
            SolarFilterNavigation(state = state)
        }
    }
}

@Composable
fun SolarFilterPageContentTabletPortrait(
    state: PagerState,
    fraction: Float,
    currentStep: PendingCommand
) {
    Column(
        modifier = Modifier
            .padding(bottom = 50.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Indicator and text come first. The spacer and the image both carry weight 1f, so they
        // share the leftover height equally, which pushes the image into the lower part; the image
        // is also limited to half the width and centred horizontally.
        ConfigurationReader {
            PagerIndicator(
                fraction = fraction,
                previousColor = UniTheme.currentColorScheme.indicatorActive,
                nextColor = UniTheme.currentColorScheme.indicatorInactive,
                pageCount = PendingCommand.values().size
            )
            SolarFilterNavigation(state = state)
            Spacer(modifier = Modifier.weight(1f))
            SolarFilterImage(
                modifier = Modifier
                    .fillMaxWidth(0.5f)
                    .fillMaxHeight(0.5f)
                    .align(alignment = Alignment.CenterHorizontally)
                    .weight(1f),
                currentStep = currentStep
            )
        }
    }
}

@Composable
fun SolarFilterScreen(
    modifier: Modifier = Modifier,
    onFinish: () -> Unit,
    onSkip: () -> Unit
) {
    // This is the single PagerState behind the text pager, the back key and both arrow buttons;
    // the image pager keeps its own state.
    val state = rememberPagerState(pageCount = { PendingCommand.values().size })
    // Starts at filter, and from then on is only reassigned from the pager's currentPage in the
    // LaunchedEffect below.
    var currentStep by remember { mutableStateOf(PendingCommand.filter) }
    // Animates the step ordinal as a float for PagerIndicator. For example, going from ordinal 1
    // to 2 passes 1.5 at 150 ms into the 300 ms linear tween.
    val fraction by animateFloatAsState(
        targetValue = currentStep.ordinal.toFloat(),
        animationSpec = tween(durationMillis = 300, easing = LinearEasing),
        label = "Solar filter animation step"
    )
    val scope = rememberCoroutineScope()
    // Back goes to the previous step instead of leaving, except on the first one
    BackHandler(enabled = currentStep != PendingCommand.filter) {
        // Scrolls to the page before currentStep, for example from ordinal 2 to page 1. The pager
        // change then flows back into currentStep through the effect below.
        scope.launch { state.animateScrollToPage(currentStep.ordinal - 1) }
    }
    // Reruns each time currentPage changes, which can happen partway through a swipe or scroll
    // animation. This keeps currentStep, and everything keyed on it, following the pager instead
    // of the other way round.
    LaunchedEffect(state.currentPage) {
        currentStep = PendingCommand.values()[state.currentPage]
    }
    Surface(
        modifier = modifier.fillMaxSize(),
        color = UniTheme.currentColorScheme.background
    ) {
        // The navigation bar is drawn after the content in this Box, so it sits on top of the
        // content along the bottom edge.
        Box(modifier = Modifier.fillMaxSize()) {
            SolarFilterPageContent(
                state = state,
                fraction = fraction,
                currentStep = currentStep
            )
            SolarFilterNavigationBar(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth(),
                onNext = {
                    if (currentStep == PendingCommand.observe) {
                        // On the last handled step, observe, Next finishes the flow instead of
                        // scrolling past the final page.
                        onFinish()
                    } else {
                        // Both arrows step relative to the pager's currentPage rather than
                        // currentStep, so they act on the page the pager currently reports.
                        scope.launch { state.animateScrollToPage(state.currentPage + 1) }
                    }
                },
                onPrevious = { scope.launch { state.animateScrollToPage(state.currentPage - 1) } },
                onSkip = onSkip,
                step = currentStep
            )
        }
    }
}
