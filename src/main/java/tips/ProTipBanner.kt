/*
 * Draws one tip as a rounded, translucent row that holds an accent-tinted icon next to a label and
 * the message. Its opacity animates between 0 and 1 from visible, so a caller fades it by flipping
 * the flag instead of removing it from the layout. The label is looked up by resource name on each
 * composition, and the name itself is shown when no resource is found.
 */
package tips

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import app.widgets.roundedBackground
import app.theme.AppColors
import app.ui.theme.AppTypography
import app.theme.TextRole

@Composable
fun ProTipBanner(message: String, visible: Boolean, modifier: Modifier = Modifier) {
    // Each time visible flips, the value animates toward the new target instead of jumping; at
    // alpha 0 the row still takes up its space.
    val alpha by animateFloatAsState(
        targetValue = if (visible) 1.0F else 0.0F,
        label = "ProTipBannerAlpha"
    )
    // Serves as the corner radius and, through .dp, as the horizontal padding and the icon size,
    // so a change here affects all three.
    val cornerRadius = 16f
    // A 40% alpha lets content behind the banner show through.
    val mutedBlue = Color(0xFF2D49AB).copy(alpha = 0.4F)
    // alpha comes first in the modifier chain, so the background, padding and content all fade
    // together.
    Row(
        modifier = modifier.alpha(alpha)
            .fillMaxWidth()
            .roundedBackground(
                radius = cornerRadius,
                color = mutedBlue
            )
            .padding(horizontal = cornerRadius.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // contentDescription is null, so accessibility services skip the icon; the tint recolours
        // it to the accent colour.
        Image(
            painter = painterResource(id = 2131231356),
            contentDescription = null,
            modifier = Modifier.size(cornerRadius.dp).padding(top = 2.dp),
            colorFilter = ColorFilter.tint(color = AppColors.accent)
        )
        Spacer(modifier = Modifier.width(8.dp))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val context = LocalContext.current
            // getIdentifier returns 0 when no string has this name, and the name is then shown as
            // the label.
            val resId = context.resources.getIdentifier("tip_pro_tip_label", "string", context.packageName)
            val proTipText = if (resId != 0) {
                context.getString(resId)
            } else {
                "tip_pro_tip_label"
            }
            // Both texts use the accent colour and differ only in their text role.
            Text(
                text = proTipText,
                style = AppTypography.textStyle(TextRole.TagOverline),
                color = AppColors.accent
            )
            Text(
                text = message,
                style = AppTypography.textStyle(TextRole.BodyCaption),
                color = AppColors.accent
            )
        }
    }
}
