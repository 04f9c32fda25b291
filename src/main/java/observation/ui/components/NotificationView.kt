/*
 * Draws a tappable rounded notice with an icon and a text. The icon comes from a
 * UniFloatingNotificationInfo built from the same text and style, and only the Warning style
 * changes its tint.
 */
package observation.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.floatingbutton.UniFloatingNotificationInfo
import app.notification.NotificationStyle
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography

/** A notice over the live stream: the icon of its [style] and [text]; tapping it runs [onClick]. */
@Composable
fun NotificationView(text: String, modifier: Modifier = Modifier, style: NotificationStyle, onClick: () -> Unit) {
    // The clickable comes before the padding, so the whole rounded area, padding included, takes
    // taps.
    Row(
        modifier = modifier
            .background(AppColors.cardBackground, RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A new UniFloatingNotificationInfo is built on each recomposition only to read its icon;
        // any style other than Warning gets the primary text colour.
        Icon(UniFloatingNotificationInfo(text, style).icon, null, Modifier.size(16.dp), tint = if (style == NotificationStyle.Warning) AppColors.warning else AppColors.textPrimary)
        Text(text, color = AppColors.textPrimary, style = UniTypography.textStyle(TextRole.BodyCaption))
    }
}
