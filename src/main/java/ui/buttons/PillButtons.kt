/*
 * Builds pill-shaped groups of icon buttons from PillButtonConfig items. UniPillButtons lays the
 * items out in a column or a row inside a rounded, bordered background, and PillButtonItem renders
 * each one. UniPillButtonsVertical supplies a fixed two-item vertical group. Each item's selected
 * flag picks its tint, and its enabled flag sets both its opacity and whether pressClickEffect is
 * enabled.
 */
package ui.buttons

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.pressClickEffect

@Composable
fun PillButtonItem(
    config: PillButtonConfig,
    itemSize: Dp,
    iconSize: Dp
) {
    // Selected items take the accent color and others are white; the tint is applied through a
    // ColorFilter, so it overrides the drawable's own colors.
    val tint = if (config.isSelected) AppColors.accent else Color.White
    Box(
        modifier = Modifier
            .pressClickEffect(enabled = config.isEnabled, onClick = config.onClick)
            .size(itemSize)
            .clip(CircleShape),
        contentAlignment = Alignment.Center
    ) {
        // A disabled item stays visible at 30% opacity; contentDescription is null, so the icon
        // carries no accessibility label.
        Image(
            painter = painterResource(config.iconRes),
            contentDescription = null,
            modifier = Modifier.size(iconSize),
            contentScale = ContentScale.Fit,
            colorFilter = ColorFilter.tint(tint),
            alpha = if (config.isEnabled) 1f else 0.3f
        )
    }
}

@Composable
fun UniPillButtons(
    orientation: PillOrientation,
    items: List<PillButtonConfig>,
    modifier: Modifier = Modifier
) {
    // Each item occupies a 44.dp circle with a 24.dp icon, leaving 10.dp of space on every side of
    // the icon.
    val itemSize = 44.dp
    val iconSize = 24.dp
    // Shared item content, placed in a column or a row depending on the orientation
    val content: @Composable () -> Unit = {
        items.forEach { item ->
            PillButtonItem(
                config = item,
                itemSize = itemSize,
                iconSize = iconSize
            )
        }
    }
    // A 50 percent corner radius fully rounds the short sides, giving a pill; the same shape clips
    // both the background and the border.
    val shape = RoundedCornerShape(50)
    Box(
        modifier = modifier
            .clip(shape)
            .background(AppColors.background)
            .border(
                0.8.dp,
                Brush.verticalGradient(listOf(Color.White.copy(alpha = 0.2f), Color.White.copy(alpha = 0f))),
                shape
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // In the column the items touch, with 10.dp of padding at top and bottom; in the row they
        // are 8.dp apart, with 10.dp at each end. Unless the modifier constrains the size, two
        // items give a 44.dp by 108.dp vertical pill or a 116.dp by 44.dp horizontal one.
        if (orientation == PillOrientation.Vertical) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier.padding(vertical = 10.dp, horizontal = 0.dp)
            ) {
                content()
            }
        } else {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                modifier = Modifier.padding(vertical = 0.dp, horizontal = 10.dp)
            ) {
                content()
            }
        }
    }
}

@Composable
fun UniPillButtonsVertical(
    onTopClick: () -> Unit,
    onBottomClick: () -> Unit,
    modifier: Modifier = Modifier,
    topSelected: Boolean,
    bottomSelected: Boolean
) {
    // The ids and icons are fixed and both items are always enabled, so only the selection flags
    // and the click handlers vary between calls.
    val items = listOf(
        PillButtonConfig(
            id = "top",
            iconRes = R.drawable.more_round,
            isSelected = topSelected,
            isEnabled = true,
            onClick = onTopClick
        ),
        PillButtonConfig(
            id = "bottom",
            iconRes = R.drawable.top_round,
            isSelected = bottomSelected,
            isEnabled = true,
            onClick = onBottomClick
        )
    )

    UniPillButtons(
        orientation = PillOrientation.Vertical,
        items = items,
        modifier = modifier
    )
}
