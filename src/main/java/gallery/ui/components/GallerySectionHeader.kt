/*
 * Draws a full-width section title in the secondary body style made semi-bold, with 16dp above and
 * 8dp below.
 */
package gallery.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography

@Composable
internal fun GallerySectionHeader(
    title: String,
    modifier: Modifier = Modifier,
) {
    Text(
        text = title,
        style = UniTypography.textStyle(TextRole.BodySecondary).copy(fontWeight = FontWeight.SemiBold),
        color = AppColors.k,
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 16.dp, bottom = 8.dp),
    )
}
