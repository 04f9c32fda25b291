/*
 * Shows a scrollable onboarding screen with a title and one body paragraph, plus a full-width
 * start button pinned over the bottom edge. The outer Box stacks a scrolling Column under a
 * bottom-aligned gradient panel, so long text scrolls beneath the button. The only state is the
 * scroll position, and pressing the button just invokes onStartExperience.
 */
package app.onboarding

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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.observation.EnumLabels
import app.ui.theme.AppTypography
import app.ui.theme.UniTheme
import app.widgets.UniButtons

@Composable
fun OnBoardingScienceMission(
    modifier: Modifier = Modifier,
    onStartExperience: () -> Unit
) {
    // one-time effect when the screen enters composition
    LaunchedEffect(null) {
    }

    // Remembered across recompositions so the scroll offset survives redraws; only the Column
    // below reads it.
    val scrollState = rememberScrollState()
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Declared before the bottom panel, so that panel is painted on top of it wherever the
        // text reaches the bottom.
        Column(
            modifier = modifier
                .padding(horizontal = 16.dp)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            EnumLabels.addVerticalSpacer(height = 16.0.toFloat(), modifier)
            Text(
                text = stringResource(id = R.string.onboarding_science_title),
                style = AppTypography.h,
                color = UniTheme.currentColorScheme.h
            )
            EnumLabels.addVerticalSpacer(height = 4.0.toFloat(), modifier)
            Text(
                text = stringResource(id = R.string.onboarding_science_content_1),
                style = AppTypography.d,
                color = UniTheme.currentColorScheme.h
            )
            // Blank space after the last paragraph, so at full scroll the text can rise above the
            // overlaid button panel instead of ending behind it.
            Spacer(modifier = Modifier.height(height = 88.dp))
        }

        // Fades from transparent at its top to black at its bottom, so text scrolled under the
        // button dims out. It has 16dp of padding at the top and sides and 24dp at the bottom, and
        // navigationBarsPadding then adds the system bar inset so the button sits above that bar.
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .background(
                    brush = Brush.verticalGradient(
                        0.0f to Color.Transparent,
                        1.0f to Color.Black
                    )
                )
                .padding(
                    start = 16.dp,
                    top = 16.dp,
                    end = 16.dp,
                    bottom = 24.dp
                )
                .navigationBarsPadding(),
            contentAlignment = Alignment.TopStart
        ) {
            // The test tag lets UI tests find the button, and onStartExperience is passed through
            // unchanged, so the caller decides what starting means.
            UniButtons.Primary(
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag(tag = "onboarding_start_button"),
                text = stringResource(id = R.string.onboarding_start_experience_button),
                onClick = onStartExperience
            )
        }
    }
}
