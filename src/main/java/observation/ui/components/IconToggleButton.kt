/*
 * Draws a square icon button with a ring and fill painted behind it, tinting and filling it in
 * accent tones when checked, and shows a spinner in place of the icon while loading. The three
 * colors come from the constants below, recomputed when checked changes, and are handed with
 * checked to DeleteAccountEffect as the draw-behind callback. The second overload forwards an
 * IconToggleState's resId and the remaining arguments to the first.
 */
package observation.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.pressFeedbackClickable
import app.notification.IconToggleState

/**
 * Default button edge; with the 60% icon ratio and iconScale 1 the icon is 24dp, and with
 * iconScale 1.5 it is 36dp.
 */
private val defaultSize = 40.dp

/** Stroke widths: thin (1dp) and thick (2dp) */
internal val thinStrokeWidth = 1.dp
/**
 * Used as the spinner stroke while loading.
 */
internal val thickStrokeWidth = 2.dp

private val inactiveColor = AppColors.outlineInactive
private val baseColor = AppColors.iconNeutral

// Selected states
private val selectedBackgroundColor = AppColors.accent.copy(alpha = 0.2f)
private val selectedColor = AppColors.accent.copy(alpha = 0.2f)
private val selectedIconColor = AppColors.accent

/**
 * Icon-only button (no text).
 */
@Composable
fun IconToggleButton(
    @DrawableRes resId: Int,
    checked: Boolean,
    modifier: Modifier = Modifier,
    size: Dp = defaultSize,
    iconScale: Float = 1f,
    loading: Boolean = false,
    onClick: (() -> Unit)? = null,
) {
    // Keyed only on checked: checked gives the accent ring, tinted fill and accent icon, unchecked
    // gives the inactive outline, a transparent fill and the neutral icon.
    val ringColor = remember(checked) { if (checked) selectedColor else inactiveColor }
    val fillColor = remember(checked) { if (checked) selectedBackgroundColor else Color.Transparent }
    val iconColor = remember(checked) { if (checked) selectedIconColor else baseColor }

    // Icon takes 60% of the button, scaled by iconScale.
    val iconSize = size * 0.60f * iconScale
    // Clicks do nothing while loading or when no handler is given.
    val clickHandler: () -> Unit =
        remember(onClick, loading) {
            // While loading, a no-op replaces the handler, so the button stays pressable but
            // nothing runs; the remember key on onClick and loading rebuilds it when either
            // changes.
            if (loading) {
                {}
            } else {
                onClick ?: {}
            }
        }
    // The size is set before the clickable, so the press area covers the whole button, and the
    // draw-behind added next paints under the same bounds.
    val realButtonModifier =
        modifier
            .size(size)
            .pressFeedbackClickable(onClick = clickHandler)
    Box(
        modifier =
            realButtonModifier
                .drawBehind(
                    DeleteAccountEffect(checked,
                    fillColor = fillColor,
                    ringColor = ringColor,
                ),),
        contentAlignment = Alignment.Center,
    ) {
        // The spinner takes the same iconSize as the image, so switching to loading does not
        // change the layout.
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(iconSize),
                color = baseColor,
                strokeWidth = thickStrokeWidth,
            )
        } else {
            // No content description is given, and the button has no text label.
            Image(
                painter = painterResource(id = resId),
                contentDescription = null,
                modifier = Modifier.size(iconSize),
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(iconColor),
            )
        }
    }
}

/**
 * Variant of [IconToggleButton] taking the icon from an [IconToggleState].
 */
@Composable
fun IconToggleButton(
    state: IconToggleState,
    checked: Boolean,
    modifier: Modifier = Modifier,
    size: Dp = defaultSize,
    iconScale: Float = 1f,
    onClick: (() -> Unit)? = null,
) = IconToggleButton(
    resId = state.resId,
    checked = checked,
    modifier = modifier,
    size = size,
    iconScale = iconScale,
    onClick = onClick,
)
