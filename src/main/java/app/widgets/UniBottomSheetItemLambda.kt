/*
 * Draws the top of a bottom sheet as a lazy-list item: a full-width column that centres a small
 * rounded drag handle between two gaps, coloured with the current theme's surface colour.
 */
package app.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.observation.addVerticalSpacer
import app.ui.theme.UniTheme

object UniBottomSheetItemLambda {
    @Composable
    operator fun LazyItemScope.invoke() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            addVerticalSpacer(8f)

            // Drag handle at the top of the sheet
            Box(
                modifier = Modifier.size(width = 56.dp, height = 4.dp)
                    .roundedBackground(8f, UniTheme.currentColorScheme.surfaceColor()),
                contentAlignment = Alignment.TopStart
            ) {}

            // A fixed 14 dp gap below the 4 dp high handle separates it from whatever sheet
            // content follows this item.
            Spacer(modifier = Modifier.height(14.dp))
        }
    }
}
