/*
 * Lays out a settings group as a full-width column: a 2.dp divider line, the title, and then the
 * caller's content. Divider, title and content are separated by fixed 8.dp gaps, and all colors
 * come from UniTheme's current scheme.
 */
package app.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.theme.AppTypography
import app.ui.theme.UniTheme

@Composable
fun UniSettingsSection(
    modifier: Modifier = Modifier,
    title: String,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Content is stacked from the top and aligned to the start, so narrower children sit at the
    // left edge in left-to-right layouts.
    Column(modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        // Divider line above the section title.
        Box(modifier = Modifier.fillMaxWidth().height(2.dp)
            .background(UniTheme.currentColorScheme().divider))
        Spacer(modifier = Modifier.height(8.dp))
        // The box wraps only the title, so centering it does not move the title away from the
        // start edge.
        Box(modifier = Modifier, contentAlignment = Alignment.Center) {
            Text(text = title,
                color = UniTheme.currentColorScheme().onSurface,
                style = AppTypography.sectionTitle)
        }
        // Same gap as above the title, which keeps the title evenly spaced between the divider and
        // the content.
        Spacer(modifier = Modifier.height(8.dp))
        // Called inside the Column, so the content gets the ColumnScope receiver and can use
        // weight or align.
        content()
    }
}
