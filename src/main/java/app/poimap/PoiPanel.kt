/*
 * Draws the bottom panel for the point of interest picked on the map, or nothing when none is
 * picked.
 */
package app.poimap

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import poi.UniPoi

/** The panel of the point of interest picked on the map: its name, its kind, its elevation and how far it is. */
@Composable
fun PoiPanel(poi: UniPoi?) {
    // Composes nothing for null, so the caller can place the panel unconditionally.
    if (poi == null) return
    Column(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)).background(AppColors.surface).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(poi.name, color = AppColors.textPrimary, style = UniTypography.textStyle(TextRole.TitleH3))
        Text(poi.type, color = AppColors.textSecondary, style = UniTypography.textStyle(TextRole.BodyCaption))
        // The elevation is truncated toward zero and the distance is divided by 1000 with one
        // decimal, in the device's locale: 1234.9 and 12345 give "1234 m · 12.3 km".
        Text("${poi.elevation.toInt()} m · ${"%.1f".format(poi.distance / 1000f)} km", color = AppColors.textSecondary, style = UniTypography.textStyle(TextRole.BodySecondary))
    }
}
