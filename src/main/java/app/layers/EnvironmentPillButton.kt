/*
 * Draws a full-width tappable pill that holds a tinted icon and a one-line label. The isActive
 * flag picks one tint for both the icon and the text. It also picks the background: an
 * accent-filled clipped background when active, or a transparent glass fill when inactive. The
 * press effect sits on the whole row, so a tap anywhere on it runs action.
 */
package app.layers

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.PressedButtons.applyPressEffect
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.ui.border.uniGlass

/**
 * The caller must pass modifier, since it has no default; it is the base the press effect and
 * styling are chained onto.
 */
@Composable
internal fun UniEnvironmentPillButton(
    iconRes: Int,
    label: String,
    isActive: Boolean,
    action: () -> Unit,
    modifier: Modifier,
) {
    // One tint serves both the image's colour filter and the text colour, so the two always match.
    val tint = if (isActive) AppColors.accent else AppColors.muted
    // Clip and both borders share this shape, so fill and outline corners line up at the same
    // radius.
    val shape = RoundedCornerShape(AutoTapCoroutine.cornerRadius)
    // Padding comes after the background and border, so it insets the icon and label inside the
    // drawn pill.
    Row(
        modifier = modifier
            .applyPressEffect(
                onClick = action,
            )
            .fillMaxWidth()
            .let { base ->
                // Inactive rows use a transparent glass fill with a
                // muted border instead of the tinted fill.
                if (isActive) {
                    // Fill and border both use the accent at 20% alpha.
                    base
                        .clip(shape)
                        .background(AppColors.accent.copy(alpha = 0.2f))
                        .border(1.dp, AppColors.accent.copy(alpha = 0.2f), shape)
                } else {
                    // The glass modifier is built from base, and the muted border is added on top.
                    uniGlass(AutoTapCoroutine.cornerRadius, Color.Transparent, base)
                        .border(1.dp, AppColors.muted.copy(alpha = 0.2f), shape)
                }
            }
            .padding(
                horizontal = AutoTapCoroutine.horizontalPadding,
                vertical = AutoTapCoroutine.verticalPadding,
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The label doubles as the image's content description.
        Image(
            painter = painterResource(iconRes),
            contentDescription = label,
            modifier = Modifier.size(AutoTapCoroutine.iconSize),
            contentScale = ContentScale.Fit,
            colorFilter = ColorFilter.tint(tint),
        )
        Spacer(Modifier.size(AutoTapCoroutine.iconSpacing))
        // Long labels are cut to one line and end in an ellipsis instead of wrapping.
        Text(
            text = label,
            style = UniTypography.textStyle(TextRole.BodySecondary),
            color = tint,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
