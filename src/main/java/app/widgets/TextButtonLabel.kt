/*
 * Shows a one-line, ellipsized label, or when hidden a centered progress view in its place. The
 * text stays in layout at zero alpha, so the Box keeps the label's size in both states.
 */
package app.widgets

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.style.TextOverflow
import app.ui.theme.AppTypography

@Composable
fun RowScope.TextButtonLabel(hidden: Boolean, label: String) {

    Box {
        Text(
            text = label,
            modifier = Modifier
                .align(Alignment.Center)
                .alpha(if (hidden) 0f else 1f),
            style = AppTypography.labelStyle,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )

        // The progress view overlays the invisible text rather than replacing it, so toggling
        // hidden keeps the text's measured size.
        if (hidden) {
            indeterminateCircularProgressView(modifier = Modifier.align(Alignment.Center))
        }
    }
}
