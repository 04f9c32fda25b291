/*
 * Settings row that shows a title and subtitle beside a 24dp selection marker and calls onClick
 * when tapped anywhere in the row. The selection state picks the marker colour, and the colours go
 * to CircleMarkerDrawer, whose draw lambda the Canvas runs; itemStyle decides whether the row is
 * framed as a rounded card.
 */
package app.settings.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import observation.ui.components.CircleMarkerDrawer

@Composable
fun UniSettingsRadioCell(
        title       : String
    ,   subtitle    : String
    ,   selected    : Boolean
    ,   onClick     : () -> Unit
    ,   modifier    : Modifier.Companion = Modifier
    ,   itemStyle   : ItemStyle     = ItemStyle.Card
) {
    val innerRadiusDp   = 3
    // The marker colour follows selection, accent or inactive, while the ground colour stays
    // accent in both states.
    val color           = if (selected) AppColors.accent else AppColors.inactive
    val groundColor     = AppColors.accent
    val drawer          = CircleMarkerDrawer(color, selected, groundColor, innerRadiusDp)
    // Only ItemStyle.Card gets the 8dp rounded clip and surface background; any other style leaves
    // the row unframed.
    val itemMod         = if(itemStyle == ItemStyle.Card) Modifier.clip(RoundedCornerShape(8.dp)).background(AppColors.surface) else Modifier

    // Clip comes before clickable, so the ripple stays inside the rounded shape; padding comes
    // after it, so the 16dp by 12dp inset is part of the tap area.
    Row(
        modifier = Modifier.fillMaxWidth().then(itemMod).clickable(onClick = onClick).padding(16.dp, 12.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text all width left after the fixed 24dp marker and 16dp gap,
        // keeping the marker at the end edge.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(title, style = UniTypography.textStyle(TextRole.BodySecondary), color = AppColors.textPrimary)
            Text(subtitle, style = UniTypography.textStyle(TextRole.BodyCaption), color = AppColors.textSecondary)
        }
        Canvas(
            modifier  = Modifier.size(24.dp),
            onDraw    = drawer,
        )
    }
}
