/*
 * Draws a rounded home-screen card whose layout changes with the width given by a
 * BoxWithConstraints scope. TelescopeWidgetContent takes all of its inputs as constructor values.
 * When it is invoked as a composable function of that scope, it hands off to a private content
 * extension. That extension reads maxWidth, derives three layout flags, and builds a title row, a
 * status-and-button row and an optional info view. The two percentages appear as text and also
 * drive badge colors, which are animated in effects that restart whenever a percentage changes;
 * clicks go back to the caller through the given lambdas.
 */
package app.home.view

import app.R
import app.science.ui.SupportActions
import app.widgets.UniButtons
import app.ui.modifiers.clipWithShapeAlpha
import app.ui.rescue.RescueInfoView
import app.ui.testing.setTestTag
import app.ui.theme.AppTypography
import app.ui.theme.GradientBrushes
import app.ui.theme.UniTheme
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Badge
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * Implementing the composable function type lets an instance be passed wherever BoxWithConstraints
 * expects its content lambda; since every value is a constructor val, new data means building a
 * new instance.
 */
class TelescopeWidgetContent(
    val showInfo: Boolean,
    val onIconClick: () -> Unit,
    val title: String,
    val subtitle: String,
    val buttonLabel: String,
    val onButtonClick: () -> Unit,
    val buttonEnabled: Boolean,
    val firstPercent: Int,
    val secondPercent: Int
) : @Composable (BoxWithConstraintsScope) -> Unit {

    @Composable
    override fun invoke(boxWithConstraintsScope: BoxWithConstraintsScope): Unit {
        // The call runs with the scope as receiver, so content can read maxWidth directly.
        boxWithConstraintsScope.content()
    }


    @Composable
    private fun BoxWithConstraintsScope.content() {
        val colors = UniTheme.currentColorScheme
        // Worked cases: at 200dp only the compact title and a full-width button appear; at 300dp
        // the subtitle and first indicator appear; at 340dp the second indicator is added too.
        val maxWidthDp = maxWidth
        // Wider widgets show the subtitle and the status indicators
        val showMediumText = maxWidthDp >= 256.dp
        val showRightColumn = maxWidthDp >= 328.dp
        // At exactly 256dp this and showMediumText are both true, so the wide layout gets a
        // full-width button.
        val showButton = maxWidthDp <= 256.dp

        Column(
            modifier = Modifier
                .clipWithShapeAlpha(0.9f, RoundedCornerShape(12.dp))
                .border(
                    width = 1.dp,
                    brush = GradientBrushes.alphaGradient(colors, 1f),
                    shape = RoundedCornerShape(12.dp)
                )
                .padding(16.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Column(
                    modifier = Modifier
                        .padding(top = 1.dp, bottom = 5.dp)
                        .weight(1f, fill = false),
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    val titleStyle = if (showMediumText) {
                        AppTypography.titleWide
                    } else {
                        AppTypography.titleCompact
                    }
                    Text(
                        text = title,
                        color = colors.textPrimary,
                        maxLines = 2,
                        style = titleStyle
                    )
                    if (showMediumText) {
                        Text(
                            text = subtitle,
                            color = colors.textSecondary,
                            style = AppTypography.caption
                        )
                    }
                }
                UniButtons.IconFacultative(
                    iconRes = R.drawable.ic_info,
                    onClick = onIconClick
                )
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                if (showMediumText) {
                    Column(
                        modifier = Modifier.padding(top = 3.dp, bottom = 4.dp),
                        horizontalAlignment = Alignment.Start,
                        verticalArrangement = Arrangement.spacedBy(5.dp)
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(4.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = stringResource(R.string.a11y_telescope),
                                color = colors.textSecondary,
                                style = AppTypography.caption
                            )
                            // The Animatable is remembered without keys, so its starting color
                            // comes from the first composition and later theme changes do not
                            // reset it.
                            val telescopeColor = remember { Animatable(colors.indicatorDefault) }
                            // Keyed on firstPercent, so a new value cancels the running coroutine
                            // and starts another. That coroutine gets the percent, the Animatable
                            // and the color scheme.
                            LaunchedEffect(firstPercent) {
                                ComponentSwitchMaps(firstPercent, telescopeColor, colors)
                            }
                            // Reading telescopeColor.value here recomposes the badge on each
                            // animation frame.
                            Badge(
                                modifier = Modifier.size(6.dp),
                                containerColor = telescopeColor.value,
                                content = {}
                            )
                        }

                        // The format turns 42 into "42%". String.format without a locale uses the
                        // device default.
                        Text(
                            text = String.format("%d%%", firstPercent),
                            color = colors.textPrimary,
                            style = AppTypography.valueText
                        )
                    }

                    if (showRightColumn) {
                        Spacer(modifier = Modifier.width(20.dp))

                        Column(
                            modifier = Modifier.padding(top = 3.dp, bottom = 4.dp),
                            horizontalAlignment = Alignment.Start,
                            verticalArrangement = Arrangement.spacedBy(5.dp)
                        ) {
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(4.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(
                                    text = stringResource(R.string.a11y_camera),
                                    color = colors.textSecondary,
                                    style = AppTypography.caption
                                )
                                // Same pattern as the telescope indicator, with a separate
                                // Animatable so the two badges animate independently.
                                val cameraColor = remember { Animatable(colors.indicatorDefault) }
                                // Restarts only when secondPercent changes. Because this sits
                                // inside showRightColumn, the effect leaves composition and is
                                // cancelled when the widget narrows below 328dp.
                                LaunchedEffect(secondPercent) {
                                    CameraViewModel(secondPercent, cameraColor, colors)
                                }
                                Badge(
                                    modifier = Modifier.size(6.dp),
                                    containerColor = cameraColor.value,
                                    content = {}
                                )
                            }
                            Text(
                                text = String.format("%d%%", secondPercent),
                                color = colors.textPrimary,
                                style = AppTypography.valueText
                            )
                        }
                    }

                    // Present only in the medium layout. It takes the leftover row width and
                    // pushes the button to the end. Row measures unweighted children first, so at
                    // exactly 256dp the full-width button claims the space and this spacer gets
                    // none.
                    Spacer(modifier = Modifier.weight(1f))
                }

                // Below 256dp the button stretches across the row; otherwise it keeps its own
                // width.
                val mainButtonModifier = if (showButton) {
                    Modifier.fillMaxWidth()
                } else {
                    Modifier
                }
                // The tag string is applied to the button so tests can find it by this exact
                // value.
                val taggedButtonModifier = mainButtonModifier.setTestTag("homepage_primaryaction_button")

                // The loading state is fixed at false, so only buttonEnabled changes the button's
                // state.
                UniButtons.Primary(
                    modifier = taggedButtonModifier,
                    label = buttonLabel,
                    onClick = onButtonClick,
                    enabled = buttonEnabled,
                    isLoading = false
                )
            }

            // When shown, the info view sits under the button row with 8dp extra top padding on
            // top of the column's 8dp spacing.
            if (showInfo) {
                val context = LocalContext.current
                val infoMod = Modifier.fillMaxWidth().wrapContentHeight().padding(top = 8.dp)
                // The action is rebuilt only when the context instance changes, so recompositions
                // reuse the same click handler.
                val action = remember(context) { SupportActions(context, 16) }
                RescueInfoView(
                    modifier = infoMod,
                    onClick = action
                )
            }
        }
    }
}
