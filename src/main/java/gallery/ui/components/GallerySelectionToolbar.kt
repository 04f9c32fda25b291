/*
 * Draws a bottom bar for a multi-selection, with a share button at the left and a delete button at
 * the right. Between them, a count label doubles as a tap target that clears the selection. The
 * label picks a zero, one or many string from selectedCount. The clear hint and the clear click
 * appear only when the count is above zero. The share and delete callbacks are forwarded as given.
 */
package gallery.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import ui.buttons.RoundButton

@Composable
internal fun GallerySelectionToolbar(
    selectedCount: Int,
    onShare: () -> Unit,
    onDelete: () -> Unit,
    onClear: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(AppColors.i0)
            .navigationBarsPadding()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RoundButton(iconRes = R.drawable.share, onClick = onShare)
        Column(
            modifier = Modifier
                .weight(1f)
                .clickable(enabled = selectedCount > 0) { onClear() }
                .padding(horizontal = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = when (selectedCount) {
                    0 -> stringResource(R.string.gallery_selection_count_zero)
                    1 -> stringResource(R.string.gallery_selection_count_one)
                    else -> stringResource(R.string.gallery_selection_count_many, selectedCount)
                },
                style = UniTypography.textStyle(TextRole.BodyPrimary),
                color = AppColors.k,
                textAlign = TextAlign.Center,
            )
            // The hint uses the same condition as the clickable above, so it is only shown when
            // tapping actually clears.
            if (selectedCount > 0) {
                Text(
                    text = stringResource(R.string.gallery_selection_hint_clear),
                    style = UniTypography.textStyle(TextRole.BodyCaption),
                    color = AppColors.x,
                    textAlign = TextAlign.Center,
                )
            }
        }
        RoundButton(iconRes = R.drawable.delete, onClick = onDelete)
    }
}
