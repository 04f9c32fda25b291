/*
 * Draws a three-tab bar (move, observation, tune) whose layout depends on the window width class.
 * In a compact window the tabs sit in a transparent full-width surface and are measured by a
 * SubcomposeLayout inside a horizontal scroll, placed side by side from the left edge. Wider
 * windows place the same tabs in a plain row at the bottom centre. The selected index is
 * recomputed from the action argument on each composition, and each tab's click first calls the
 * matching callback and then writes that index. Both layouts reuse the same test tags, so UI tests
 * can find a tab whichever layout is shown.
 */
package app.observation.ui2

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.tween
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material.Surface
import androidx.compose.material.contentColorFor
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import app.observation.ActionKind
import app.onboarding2.UniWindowSize
import app.widgets.UniTab
import kotlin.math.max

/**
 * Shared 250 ms float tween with fast-out-slow-in easing; as a top-level value, every reader gets
 * the same spec instance.
 */
val tabTweenSpec: TweenSpec<Float> = tween(
    durationMillis = 250,
    easing = FastOutSlowInEasing
)

/**
 * The caller owns selection: it passes the current action and is told of clicks through the three
 * callbacks, while this function only maps the action to a highlighted tab.
 */
@Composable
fun ObservationNavigationTabs(
    modifier: Modifier = Modifier,
    isTuningBackup: Boolean,
    windowSize: UniWindowSize,
    onClickObservation: () -> Unit,
    onClickMove: () -> Unit,
    onClickTune: () -> Unit,
    isCompassCalibrated: Boolean,
    isMagnetic: Boolean,
    action: ActionKind
) {

    // type: 0 = move - 1 = obs - 2= tune
    var tabSelected = when (action) {
        // Observations highlights the middle tab; any action other than these two falls through to
        // move, index 0.
        ActionKind.Observations -> 1
        ActionKind.Tunes -> 2
        else -> 0
    }
    // Only the compact width class gets the scrollable measured layout; medium and expanded both
    // take the else branch.
    if (windowSize.windowWidthSizeClass == WindowWidthSizeClass.Compact) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Transparent color with contentColorFor(Transparent) lets the background behind the
            // bar show through; the 12 dp vertical padding is applied before the navigation bar
            // inset.
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 12.dp)
                    .navigationBarsPadding(),
                color = Color.Transparent,
                contentColor = contentColorFor(Color.Transparent)
            ) {
                // The tab content is kept in a lambda so SubcomposeLayout can compose it during
                // measurement and get each tab as a separate measurable, in move, observation,
                // tune order.
                val tabs: @Composable () -> Unit = {
                    UniTab(
                        modifier = Modifier
                            .padding(horizontal = 4.dp)
                            .testTag("observation_move_button"),
                        stringResource(R.string.tune_move_default_text),
                        onClick = {
                            onClickMove()
                            tabSelected = 0
                        },
                        isSelected = tabSelected == 0,
                        isEnabled = true
                    )
                    UniTab(
                        modifier = Modifier
                            .padding(horizontal = 4.dp)
                            .testTag("observation_observation_button"),
                        stringResource(R.string.tune_observation_default_text),
                        onClick = {
                            onClickObservation()
                            tabSelected = 1
                        },
                        isSelected = tabSelected == 1,
                        isEnabled = true,
                    )
                    UniTab(
                        modifier = Modifier
                            .padding(horizontal = 4.dp)
                            .testTag("observation_edit_button"),
                        stringResource(R.string.tune_tune_default_text),
                        onClick = {
                            onClickTune()
                            tabSelected = 2
                        },
                        isSelected = tabSelected == 2,
                        isEnabled = true
                    )
                }
                // The scroll state survives recomposition and is the same one that drives
                // horizontalScroll below.
                val scrollState = rememberScrollState()
                val coroutineScope = rememberCoroutineScope()
                // Keyed on both values, so the provider is rebuilt only if the scroll state or
                // coroutine scope instance changes.
                val scrollAwarePositionProvider =
                    remember(scrollState, coroutineScope) {
                        ScrollAwarePositionProvider(
                            scrollState,
                            coroutineScope,
                        )
                    }
                // Screen width in dp from the current configuration; converted with roundToPx, it
                // bounds each tab's measurement and the total width.
                val screenWidthDp = LocalConfiguration.current.screenWidthDp
                SubcomposeLayout(
                    modifier = Modifier
                        .fillMaxWidth()
                        .navigationBarsPadding()
                        .wrapContentSize(Alignment.CenterStart)
                        .horizontalScroll(scrollState)
                        .selectableGroup()
                        .clipToBounds() // this for hiding edge items cropped
                ) { constraints ->
                    val measurables = subcompose(Unit, tabs)
                    // Measure children
                    val measuredItems =
                        (measurables.map { child ->
                            child.measure(
                                constraints.copy(
                                    minWidth = 0,
                                    maxWidth = screenWidthDp.dp.roundToPx()
                                )
                            )
                        }).toMutableList()
                    // Sum the children's widths, capped by the screen width
                    var measuredWidth = 0
                    // Worked example on a 360 dp screen at density 2, giving 720 px: tabs of 200,
                    // 250 and 220 px sum to 670. If a tab reports a measured width above 720, the
                    // running total is clamped to 720 at that step, but later tabs still add to
                    // it.
                    measuredItems.forEach { measured ->
                        measuredWidth = measuredWidth + measured.measuredWidth
                        if (measured.measuredWidth > screenWidthDp.dp.roundToPx()) {
                            measuredWidth = measuredWidth.coerceAtMost(screenWidthDp.dp.roundToPx())
                        }
                    }
                    // Inside horizontalScroll the incoming max width is Constraints.Infinity, so
                    // the cap falls back to the larger of screenWidthDp in pixels and the incoming min
                    // width. With a bounded max width, that max is the cap.
                    val width: Int = measuredWidth.coerceAtMost(
                        if (constraints.maxWidth == Constraints.Infinity) {
                            // With the 720 px cap, a 670 px total stays 670, while three 300 px
                            // tabs give 900 and are cut to 720.
                            max(
                                screenWidthDp.dp.roundToPx(),
                                constraints.minWidth
                            )
                        } else {
                            constraints.maxWidth
                        }
                    )

                    // Running x position; each tab starts where the previous one ended, with no
                    // gap beyond the tabs' own 4 dp padding.
                    var offsetx = 0

                    // Height is a fixed 120 px whatever the tabs' measured heights or the density,
                    // and every tab is placed at y 0. In the 900 px example the third tab starts
                    // at 600, and its part beyond 720 is hidden by clipToBounds.
                    layout(width, 120) {
                        // Place children side by side in the parent layout
                        measuredItems.forEachIndexed { index, item ->
                            item.place(offsetx, 0 /* y co-ords of children*/)
                            // The offset is not advanced after the last tab, since nothing is
                            // placed after it.
                            if (index + 1 < measuredItems.size) {
                                offsetx += item.measuredWidth
                            }
                        }
                    }
                }
            }
        }
    } else

            // Wider windows: tabs in a row at the bottom
        Box(
            modifier = Modifier
                .navigationBarsPadding()
                .padding(bottom = 16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Aligned to the bottom centre of the Box; the gap between adjacent tab contents is
            // the 8 dp spacing plus 4 dp padding on each side, 16 dp in all.
            Row(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(horizontal = 12.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {

                // Same test tag and click order as the compact move tab: the callback runs before
                // the local index is written.
                UniTab(
                    modifier = Modifier
                        .padding(horizontal = 4.dp)
                        .testTag("observation_move_button"),
                    stringResource(R.string.tune_move_default_text),
                    onClick = {
                        onClickMove()
                        tabSelected = 0
                    },
                    isSelected = tabSelected == 0,
                    isEnabled = true
                )

                // Written with the same tag and index as the compact observation tab, so both
                // layouts map the Observations action to this tab.
                UniTab(
                    modifier = Modifier
                        .padding(horizontal = 4.dp)
                        .testTag("observation_observation_button"),
                    stringResource(R.string.tune_observation_default_text),
                    onClick = {
                        onClickObservation()
                        tabSelected = 1
                    },
                    isSelected = tabSelected == 1,
                    isEnabled = true,
                )
                // The tune tab keeps the edit test tag, matching the compact layout, and writes
                // index 2.
                UniTab(
                    modifier = Modifier
                        .padding(horizontal = 4.dp)
                        .testTag("observation_edit_button"),
                    stringResource(R.string.tune_tune_default_text),
                    onClick = {
                        onClickTune()
                        tabSelected = 2
                    },
                    isSelected = tabSelected == 2,
                    isEnabled = true
                )
            }
        }
}
