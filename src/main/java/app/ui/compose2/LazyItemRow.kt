/*
 * Draws one tour stop row in a lazy list: a 1-based number, the stop title and, depending on
 * state, a below-horizon icon and an accent dot. Selection and below-horizon data come in through
 * the constructor. The row keeps no selection state of its own and reports taps by passing its
 * index to onClick.
 */
package app.ui.compose2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.uni.models.UniTourStop
import app.theme.AppColors
import app.theme.AppDimens
import app.theme.TextRole
import app.theme.UniTypography

class LazyItemRow(
    val items: List<UniTourStop>,
    val selectedIndex: Int,
    val selection: TourPlayerExtras,
    val onClick: (Int) -> Unit
) {

    @Composable
    fun LazyItemScope.Content(index: Int) {

        // The index must lie within items, otherwise get throws IndexOutOfBoundsException.
        val stop = items.get(index)
        val selected = index == selectedIndex
        // This is true whenever the stop id is in belowHorizonStopIds, whether or not
        // skipsBelowHorizon is set, and it drives only the icon.
        val isFirstSelected = (selection.belowHorizonStopIds.contains( (stop.id) ))
        // This only counts when skipsBelowHorizon is on. With it off the set is empty, so no row
        // is dimmed or disabled.
        val isBelowHorizon = (if (!selection.skipsBelowHorizon) emptySet() else selection.belowHorizonStopIds)
            .contains(stop.id)

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(AppDimens.chipHeight)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    // Stops below the horizon are only clickable while selected
                    enabled = !isBelowHorizon || selected,
                    onClick = {
                        onClick.invoke(index)
                    }
                ),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Index 0 shows "1". The fixed 24 dp width with end alignment keeps the numbers
            // right-aligned across rows.
            Text(
                text = (index + 1).toString(),
                modifier = Modifier.width(24.dp),
                color = if (selected) AppColors.accent else AppColors.textSecondary,
                textAlign = TextAlign.End,
                style = UniTypography.styleFor(TextRole.BodyCaption)
            )
            // Color order: selected wins over below-horizon, so a selected stop below the horizon
            // still gets the primary color.
            Text(
                text = stop.title,
                modifier = Modifier.weight(1f),
                color = if (selected) AppColors.textPrimary else if (isBelowHorizon) AppColors.textDisabled else AppColors.textSecondary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = UniTypography.styleFor(TextRole.BodySecondary)
            )
            if (isFirstSelected) {
                BelowHorizonIcon()
            }
            if (selected) {
                // An 8 dp accent dot marks the selected row only.
                Box(
                    Modifier
                        .size(8.dp)
                        .background(AppColors.accent, CircleShape)
                )
            }
        }

    }



}
