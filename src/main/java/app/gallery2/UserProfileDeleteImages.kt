/*
 * Renders a delete confirmation block: a title, a description, and a right-aligned pair of cancel
 * and delete buttons that only forward taps to the caller's onCancel and onDelete. It keeps no
 * state, so what a tap does is decided entirely by those two callbacks.
 */
package app.gallery2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.theme.AppTypography
import app.ui.theme.UniTheme
import app.widgets.UniButtons
import testing.withTestTag

@Composable
fun UserProfileDeleteImages(
    onCancel: () -> Unit,
    onDelete: () -> Unit,
) {
    // The padding comes before fillMaxWidth, so the 16 dp inset sits inside the full width and the
    // texts start 16 dp from the edge.
    Column(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Both texts take textPrimary from the current theme scheme, so they follow the active
        // theme.
        Text(
            text = stringResource(R.string.gallery_delete_images_title_question),
            color = UniTheme.localColorScheme.current.textPrimary(),
            style = AppTypography.title
        )
        Text(
            text = stringResource(R.string.gallery_delete_images_description),
            color = UniTheme.localColorScheme.current.textPrimary(),
            style = AppTypography.body,
        )
        Spacer(modifier = Modifier.height(8.dp))
        // The column aligns its children to Start, so align(Alignment.End) is needed to push only
        // this button row to the right edge.
        Row(
            modifier = Modifier.align(Alignment.End),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
        ) {
            UniButtons.Facultative(
                modifier = Modifier.withTestTag("gallery_delete_img_cancel_button"),
                text = stringResource(R.string.actions_cancel),
                onClick = onCancel,
            )
            // An 8 dp gap separates the two buttons; delete uses the error style and sits at the
            // far right.
            Spacer(modifier = Modifier.width(8.dp))
            UniButtons.Error(
                modifier = Modifier.withTestTag("gallery_delete_img_delete_button"),
                text = stringResource(R.string.actions_delete),
                onClick = onDelete,
            )
        }
    }
}
