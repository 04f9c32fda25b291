/*
 * Renders a tab title in the tabLabel style with 14 dp side padding and 7 dp top, 9 dp bottom
 * padding; reading color.value here makes the label recompose when that state changes.
 */
package app.widgets

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.theme.AppTypography

@Composable
fun UniTabLabel(title: String, color: State<Color>) {
    Text(
        text = title,
        modifier = Modifier.padding(horizontal = 14.dp).padding(top = 7.dp, bottom = 9.dp),
        color = color.value,
        style = AppTypography.tabLabel
    )
}
