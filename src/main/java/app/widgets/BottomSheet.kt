/*
 * Wraps composable content in a single-item lazy column with a themed background whose top corners
 * are rounded 8dp and bottom corners square, so the sheet scrolls when its content is taller than
 * it.
 */
package app.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.theme.AppTheme

@Composable
fun BottomSheet(modifier: Modifier = Modifier, content : @Composable () -> Unit){
    LazyColumn(
        modifier = modifier
            .background(
                AppTheme.currentColorScheme().paletteColorR(),
                RoundedCornerShape(8.dp, 8.dp, 0.dp, 0.dp)
        )
    ) {
        item {
            content()
        }
    }
}
