/*
 * Draws a full-width rounded card that lays out in a row an icon tinted with its severity's glow
 * colour, a message, and an optional text button. The caller supplies the icon resource and the
 * AlertButton, whose title and action go straight to the button.
 */
package observation.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import ui.buttons.TextButton
import ui.components.AlertSeverity
import ui.components.glowColor

/** A card with an icon in the colour of its severity, a message and, when given, one action. */
@Composable
fun AlertCard(message: String, severity: AlertSeverity, iconRes: Int, action: AlertButton? = null) {
    // The background comes before the padding, so the 12 dp padding falls inside the rounded fill.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColors.cardBackground, RoundedCornerShape(12.dp))
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(painterResource(iconRes), null, Modifier.size(20.dp), colorFilter = ColorFilter.tint(severity.glowColor()))
        // Weight 1 lets the message take the space that the icon and button leave, which keeps the
        // button at the end.
        Text(message, Modifier.weight(1f), color = AppColors.textPrimary, style = UniTypography.textStyle(TextRole.BodyCaption))
        // Without an action, the row holds only the icon and the message.
        action?.let { TextButton(title = it.title, onClick = it.action, textSize = 14f) }
    }
}
