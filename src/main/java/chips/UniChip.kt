/*
 * Draws a rounded, tappable text label whose background uses one of two theme colors, chosen by
 * the selected flag. The caller's modifier is applied first. The press handling from
 * applyPressEffect comes next, and it calls onTap. After that come clipping, fill, a minimum
 * height and side padding.
 */
package chips

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.theme.applyPressEffect

@Composable
fun UniChip(
    title: String,
    selected: Boolean,
    modifier: Modifier = Modifier,
    onTap: () -> Unit
) {
    val bg = if (selected) AppColors.selectedChipBackground else AppColors.chipBackground

    // Background comes after clip, so the fill is cut to the circle shape. Padding comes after
    // background, so the fill also covers the 12dp side insets. The 36dp minimum height is
    // measured outside that padding.
    Row(
        modifier =
            modifier
                .applyPressEffect(onClick = onTap)
                .clip(CircleShape)
                .background(bg)
                .defaultMinSize(minHeight = 36.dp)
                .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        // The text is centered on both axes by the Row's alignment and arrangement.
        Text(
            text = title,
            style = UniTypography.textStyle(TextRole.ButtonSecondary),
            color = AppColors.chipText
        )
    }
}
