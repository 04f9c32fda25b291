/*
 * Draws a glass-styled reset button and a two-mode sky-window picker panel. The panel keeps the
 * selected AxisType in remembered state. Two switcher buttons write that state, and
 * AnimatedContent reads it to slide between the picker content for each mode. The state holder
 * itself is also handed to that content, so the content can read or change the mode. When
 * canEditOrientation is false, the whole panel is drawn at 30% alpha and the switcher taps are
 * ignored.
 */
package app.ui3

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SettingsBackupRestore
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.data.geo.SkyWindow
import app.theme.AppColors
import app.theme.PressedButtons
import app.theme.TextRole
import app.theme.UniTypography
import app.ui.border.uniGlass

/**
 * The caller's modifier goes into uniGlass first, and the padding is chained after the
 * press-effect modifier. The spacing therefore sits inside the glass and press handling rather
 * than around them.
 */
@Composable
fun ResetButton(
    onClick: () -> Unit,
    modifier: Modifier
) {
    RoundedCornerShape(SizeTokens.radiusMedium.dp)

    Box(
        modifier = PressedButtons.applyPressEffect(
            modifier = uniGlass(
                radius = SizeTokens.radiusMedium.dp,
                fallbackColor = Color.Black.copy(alpha = 0.4f),
                modifier = modifier
            ),
            onClick = onClick
        ).padding(
            horizontal = SizeTokens.spacingTiny.dp,
            vertical = SizeTokens.spacingXXSmall.dp
        ),
        contentAlignment = Alignment.Center
    ) {
        // The icon and the label sit side by side with a fixed 4 dp gap.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            modifier = Modifier
        ) {
            // The icon height is given in sp and converted to dp, so it follows the user's font
            // scale the same way the label does. At a font scale of 1.0 the two values are equal;
            // at 1.3 the icon grows by 30% along with the text.
            Icon(
                imageVector = Icons.Default.SettingsBackupRestore,
                contentDescription = "Reset",
                tint = Color.Gray,
                modifier = Modifier.height(with(LocalDensity.current) { SizeTokens.iconSizeSmall.sp.toDp() })
            )
            // The label uses iconSizeSmall as its font size, which matches the height set on the
            // icon above.
            Text(
                text = stringResource(R.string.reset),
                fontSize = SizeTokens.iconSizeSmall.sp,
                color = Color.Gray,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

/**
 * The pickerHeight multiplier scales SizeTokens.panelWidth, so 0.5 gives a picker half of
 * panelWidth in dp. minValueEnd and maxValueStart are passed to the mode content unchanged, as
 * horizonRate and polarRate.
 */
@Composable
fun UniSkyWindowControls(
    skyWindow: SkyWindow,
    canEditOrientation: Boolean,
    modifier: Modifier,
    onModeSelected: (SkyWindow) -> Unit,
    minValueEnd: Float? = null,
    maxValueStart: Float? = null,
    pickerHeight: Float = 1.0f, // Height multiplier for picker (1.0 = normal)
    showCaption: Boolean = false // Whether to show caption text
) {
    // The host Android View is handed to the mode content as its anchorView.
    val feedback = LocalView.current

    // The mode starts at Altitude whenever this composable enters composition. Because it uses
    // remember rather than rememberSaveable, the choice is not kept across configuration changes.
    val currentOrientationModeState =
        remember { mutableStateOf(AxisType.Altitude) }

    // Control panel visibility state
    var isVisible by remember { mutableStateOf(true) }

    // Calculate dynamic picker height using scale factor
    val dynamicPickerHeight = (SizeTokens.panelWidth * pickerHeight).dp

    // The alpha only dims the panel and does not block input. The new mode slides in from the
    // right, by its full width, while the old one slides out to the left. SkyWindowModeContent
    // returns a function that is invoked with the AnimatedContent scope and the target mode.
    Column(
        modifier = modifier.alpha(if (canEditOrientation) 1f else 0.3f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Smooth state switch between lists with slide animation
        AnimatedContent(
            targetState = currentOrientationModeState.value,
            transitionSpec = { slideInHorizontally { it } togetherWith slideOutHorizontally { -it } },
            label = "picker_mode_animation"
        ) { targetMode ->
            SkyWindowModeContent(
                height = dynamicPickerHeight,
                expanded = canEditOrientation,
                sizeRange = skyWindow,
                onSelect = onModeSelected as Function1<Any?, Any?>,
                anchorView = feedback,
                stateHolder = currentOrientationModeState,
                horizonRate = minValueEnd,
                polarRate = maxValueStart,
                enabled = isVisible
            )(this, targetMode)
        }

        // Both switcher buttons are centred across the full width, with spacingSmall between them.
        Row(
            horizontalArrangement = Arrangement.spacedBy(
                SizeTokens.spacingSmall.dp,
                Alignment.CenterHorizontally
            ),
            verticalAlignment = Alignment.Top,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = SizeTokens.spacingTiny.dp)
        ) {
            // The click lambda is remembered with canEditOrientation as its key, so it is rebuilt
            // whenever the flag changes. Without the key it would keep the first value it
            // captured. While the flag is false, a tap leaves the mode unchanged.
            PickerSwitcherButton(
                AxisType.Altitude,
                currentOrientationModeState.value == AxisType.Altitude,
                remember(canEditOrientation) {
                    { if (canEditOrientation) currentOrientationModeState.value = AxisType.Altitude }
                }
            )

            PickerSwitcherButton(
                AxisType.Azimut,
                currentOrientationModeState.value == AxisType.Azimut,
                remember(canEditOrientation) {
                    { if (canEditOrientation) currentOrientationModeState.value = AxisType.Azimut }
                }
            )
        }

        // The caption is shown only when showCaption is true, and it defaults to false.
        if (showCaption) {
            Text(
                text = stringResource(R.string.settings_illumination_mode_caption),
                style = UniTypography.textStyle(TextRole.BodyCaption),
                color = AppColors.textSecondary,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = SizeTokens.spacingXXSmall.dp),
                textAlign = TextAlign.Center
            )
        }
    }
}
