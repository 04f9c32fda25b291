/*
 * Builds a composable lambda for a chip's body: a padded row with a text label and then
 * caller-supplied content, centered vertically and spaced 2.dp apart.
 */
package app.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.theme.AppTypography

fun actionChipContent(
    text: String,
    content: @Composable () -> Unit,
    colorState: State<Color>,
): @Composable () -> Unit = {
    Row(modifier = Modifier.padding(horizontal = 14.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically) {
        Text(text = text,
            color = colorState.value,
            style = AppTypography.chipLabel)
        // Whatever the caller passes is drawn to the right of the label.
        content()
    }
}
