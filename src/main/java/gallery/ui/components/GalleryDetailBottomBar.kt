/*
 * Draws the bottom action bar of a gallery detail screen as a row holding a share button, a
 * two-part info and bookmark pill, and a delete button. The composable keeps no state of its own:
 * each flag and click handler comes straight from its caller.
 */
package gallery.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import ui.buttons.PillOrientation
import ui.buttons.PillButtonConfig
import ui.buttons.RoundButton
import ui.buttons.UniPillButtons

/**
 * The info part of the pill is always enabled, while the bookmark part follows isBookmarkEnabled.
 * The modifier has no default, so every caller must pass one.
 */
@Composable
fun GalleryDetailBottomBar(
    isInfoSelected: Boolean,
    isBookmarked: Boolean,
    isBookmarkEnabled: Boolean,
    onShare: () -> Unit,
    onInfo: () -> Unit,
    onBookmark: () -> Unit,
    onDelete: () -> Unit,
    modifier: Modifier,
) {

    // The background is set before navigationBarsPadding, so the bar colour reaches behind the
    // system navigation bar while the buttons sit above it. SpaceBetween puts equal gaps between
    // the three children, which keeps share and delete at the edges.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background( AppColors.barBackground)
            .navigationBarsPadding()
            .padding(horizontal = 24.dp)
            .padding(bottom = 16.dp, top = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Share button
        RoundButton(
            iconRes = R.drawable.outline_share,
            onClick = onShare
        )

        // Info / bookmark pill
        UniPillButtons(
            orientation = PillOrientation.Horizontal,
            listOf(
                PillButtonConfig(
                    iconRes = R.drawable.drawable_info,
                    isSelected = isInfoSelected,
                    isEnabled = true,
                    id = "info",
                    onClick = onInfo
                ),
                PillButtonConfig(
                    iconRes = R.drawable.bookmark,
                    isSelected = isBookmarked,
                    id = "bookmark",
                    isEnabled = isBookmarkEnabled,
                    onClick = onBookmark
                )
            )
        )

        // Delete
        RoundButton(
            iconRes = R.drawable.ic_delete,
            onClick = onDelete
        )
    }
}
