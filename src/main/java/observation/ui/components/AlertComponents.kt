/*
 * Draws one alert card as a Compose row with an optional leading slot, a message and an optional
 * action button. The severity ordinal picks the text and icon colour, the tinted background and
 * the button colour, and each comes from its own branch table. A remembered pulse scale is handed
 * to a pulse effect and fed through a spring animation into the card's scale. A second effect
 * receives the visibility, timing and finish callback. Visibility only changes opacity, so a
 * hidden card still takes up its layout space.
 */
package observation.ui.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import app.media.util.AppUtils
import app.theme.AppColors
import ui.components.AlertSeverity

@Composable
fun observationAlert(
    message: String,
    modifier: Modifier = Modifier,
    severity: AlertSeverity,
    iconRes: Int? = null,
    loading: Boolean = false,
    content: (@Composable () -> Unit)? = null,
    button: AlertButton? = null,
    visible: Boolean = true,
    timing: AppUtils? = null,
    onFinished: (() -> Unit)? = null,
    compact: Boolean = false,
    weighted: Boolean = !compact,
    color: Color? = null,
    textAlign: TextAlign = TextAlign.Start
) {
    // An explicit color overrides the severity colour for the text, icon and spinner, and a
    // severity ordinal outside 0 to 4 throws.
    val colorStyle = color ?: when (severity.ordinal) {
        0 -> AppColors.accent
        1 -> Color(0xFFFF453A)
        2 -> Color(0xFFFF8800)
        3 -> Color(0xFF43D929)
        4 -> Color(0xFFFFD700)
        else -> throw NoWhenBranchMatchedException()
    }
    // Tinted background colour of each severity together with its opacity
    val (backgroundBase, backgroundAlpha) = when (severity.ordinal) {
        0 -> Color(0xFF3D5CCA) to 0.2f
        1 -> Color(0xFF3D0A07) to 0.8f
        2 -> Color(0xFF2F1A03) to 0.8f
        3 -> Color(0xFF0A2F07) to 0.8f
        4 -> Color(0xFF2F2A03) to 0.8f
        else -> throw NoWhenBranchMatchedException()
    }
    // The table's alpha is applied to its base colour: ordinal 0 gets 0.2 opacity and every other
    // severity gets 0.8.
    val backgroundColor = backgroundBase.copy(alpha = backgroundAlpha)
    // The button fill is remembered per severity and ignores the color parameter, so a custom
    // colour changes the text but not the button; for ordinal 4 it also differs from the text
    // colour.
    val accentColor = remember(severity) {
        when (severity.ordinal) {
            0 -> AppColors.accent
            1 -> Color(0xFFFF453A)
            2 -> Color(0xFFFF8800)
            3 -> Color(0xFF43D929)
            4 -> Color(0xFFDAA520)
            else -> throw NoWhenBranchMatchedException()
        }
    }

    // Starts slightly below full size, and the spring below animates toward whatever value the
    // pulse effect writes here.
    val pulseScale = remember { mutableFloatStateOf(0.97f) }

    // A damping ratio of 0.6 is below 1, so each change of target overshoots a little before it
    // settles.
    val animatedScale by animateFloatAsState(
        targetValue = pulseScale.floatValue,
        animationSpec = spring(
            dampingRatio = 0.6f,
            stiffness = 400f
        ),
        label = "alertBumpScale"
    )

    // Keyed on visible, so toggling visibility cancels the running pulse coroutine and starts a
    // new one with the new flag.
    LaunchedEffect(visible) {
        observation.ui.components.ThumbnailPulseEffect(
            enabled = visible,
            scale = pulseScale
        )
    }

    // Restarts whenever visible or timing changes, but onFinished is not a key, so passing only a
    // new callback does not restart the effect.
    LaunchedEffect(visible, timing) {
        observation.ui.components.AutoDismissEffect(
            visible = visible,
            timing = timing,
            onFinished = onFinished
        )
    }

    val verticalPadding = if (compact) DimensionTokens.compactVerticalPadding else DimensionTokens.verticalPadding

    // Scale and alpha come before clip, so the whole rounded card pulses and fades together. The
    // translucent white layer is drawn first and the severity tint over it, so the white shows
    // through wherever the tint is partly transparent. When a button is present, the end padding
    // uses the vertical padding value instead of the horizontal one.
    val combinedModifier = modifier
        .scale(animatedScale)
        .alpha(if (visible) 1f else 0f)
        .clip(RoundedCornerShape(DimensionTokens.cornerRadius))
        .background(Color.White.copy(alpha = 0.08f))
        .background(backgroundColor)
        .defaultMinSize(minHeight = if (compact) DimensionTokens.compactMinHeight else DimensionTokens.minHeight)
        .padding(
            start = if (compact) DimensionTokens.compactHorizontalPadding else DimensionTokens.horizontalPadding,
            top = verticalPadding,
            end = if (button != null) DimensionTokens.verticalPadding
            else if (compact) DimensionTokens.compactHorizontalPadding else DimensionTokens.horizontalPadding,
            bottom = verticalPadding
        )

    Row(
        modifier = combinedModifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(DimensionTokens.itemSpacing)
    ) {
        // The leading slot shows the first of content, the loading spinner or the icon; content
        // replaces only this slot, and the message still renders.
        if (content != null) {
            content()
        } else if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(DimensionTokens.iconSize),
                color = colorStyle,
                strokeWidth = DimensionTokens.progressStrokeWidth
            )
        } else if (iconRes != null) {
            // The icon is tinted with the severity colour, and the null description leaves it
            // without an accessibility label.
            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(DimensionTokens.iconSize),
                colorFilter = ColorFilter.tint(colorStyle),
                contentScale = ContentScale.Fit
            )
        }

        // When weighted, the text fills the remaining width and pushes the button to the trailing
        // edge; compact alerts default to unweighted.
        Text(
            text = message,
            modifier = if (weighted) Modifier.weight(1f) else Modifier,
            color = colorStyle,
            fontSize = DimensionTokens.fontSize,
            textAlign = textAlign,
            lineHeight = DimensionTokens.lineHeight
        )

        // The whole pill is clickable and calls the button's action, and its label stays white
        // whatever the severity.
        if (button != null) {
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(DimensionTokens.buttonCornerRadius))
                    .background(accentColor)
                    .clickable { button.action() }
                    .defaultMinSize(minHeight = DimensionTokens.buttonMinHeight)
                    .padding(horizontal = DimensionTokens.buttonHorizontalPadding),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = button.title,
                    color = Color.White,
                    fontSize = DimensionTokens.fontSize,
                    lineHeight = DimensionTokens.lineHeight
                )
            }
        }
    }
}
