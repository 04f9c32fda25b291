/*
 * Draws a full-screen observation camera overlay that passes gestures to caller callbacks and
 * places a shutter button and a source tab according to the window height class. Touch input is
 * read by two pointerInput handlers on the outer Box: one gets the double-tap and swipe-down
 * callbacks, the other reports zoom changes. When height is Compact, the source tab leaves the
 * centered bottom column for its own bottom-start box, so it is drawn once in either layout.
 */
package app.observation.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeContentPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.windowsizeclass.WindowHeightSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.home.PointerGestureHandler
import app.onboarding2.UniWindowSize
import app.widgets.ButtonSize
import app.widgets.UniButtons
import app.widgets.UniTab

@Composable
fun ObservationObserverMode(
    modifier: Modifier,
    isVisible: Boolean,
    windowSize: UniWindowSize,
    toggleFullScreen: () -> Unit,
    onDoubleTap: () -> Unit,
    onClickTakePicture: () -> Unit,
    onZoomChanged: (Float) -> Unit,
    isEnabled: Boolean,
    isSelected: Boolean
) {

    // Both pointerInput calls are keyed on Unit, so each gesture block keeps running across
    // recompositions rather than restarting; swipe-down is wired to toggleFullScreen.
    Box(
        modifier = modifier
            .fillMaxSize()
            .pointerInput(
                Unit,
                GestureInputHandler(
                    onDoubleTap = onDoubleTap,
                    onSwipeDown = toggleFullScreen,
                )
            )
            .pointerInput(Unit, PointerGestureHandler(onZoomChanged)),
        contentAlignment = Alignment.TopStart
    ) {
        // Anchored bottom-center and padded for system bars and safe content, so the shutter stays
        // clear of screen insets.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .systemBarsPadding().safeContentPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {

                // Only in Compact height does a weighted Spacer come before the shutter, taking
                // the row's leftover width.
                if (windowSize.windowHeightSizeClass == WindowHeightSizeClass.Compact ) {

                    Spacer(modifier = Modifier.weight(1f))

                }
                // Shutter button; the test tag modifier is built and passed
                UniButtons.IconDefault(
                    modifier = Modifier.run { setTestTag("observation_save_button") },
                    iconRes = R.drawable.shutter_48,
                    size = ButtonSize.LARGE,
                    onClick = onClickTakePicture,
                    isEnabled = isEnabled,
                    isSelected = isSelected,
                )

            }

            // Outside Compact height the source tab sits under the shutter, with gaps of 24 above
            // and 16 below; in Compact height only an 8 gap is added, because the tab is drawn by
            // the block below instead.
            if (windowSize.windowHeightSizeClass != WindowHeightSizeClass.Compact ) {

                addVerticalSpacer(h = 24)

                UniTab(
                    text = stringResource(R.string.label_source),
                    displayText = true,
                    onClick = ::displayObservationSource
                )

                verticalSpacer(h = 16f)
            } else {
                verticalSpacer(h = 8f)
            }
        }

        // Compact height puts the tab in the bottom-start corner with 16dp horizontal and 8dp
        // vertical padding, beside the shutter rather than beneath it.
        if (windowSize.windowHeightSizeClass == WindowHeightSizeClass.Compact) {

            Box(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(horizontal = 16.dp, vertical = 8.dp)
            ) {
                // fillMaxSize followed by wrapContentSize(BottomStart) pins the tab to the
                // bottom-left of the padded area.
                Box(
                    modifier = Modifier.fillMaxSize().wrapContentSize(Alignment.BottomStart)
                ) {
                    UniTab(
                        text = stringResource(R.string.label_source),
                        displayText = true,
                        onClick = ::displayObservationSource
                    )
                }
            }

        }
    }
}
