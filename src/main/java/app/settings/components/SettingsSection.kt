/*
 * Building blocks for grouped settings: SectionHeader labels a group, SectionContainer draws it as
 * a rounded surface card, and CellDivider draws a divider-coloured line between stacked cells.
 */
package app.settings.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.padding
import app.theme.TextRole
import app.theme.UniTypography
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.theme.AppColors
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

@Composable
fun CellDivider(){
    HorizontalDivider(color = AppColors.divider)
}

@Composable
fun SectionContainer(
    modifier  : Modifier = Modifier
  , content   : @Composable ColumnScope.() -> Unit
) {
    // Children stack with no gaps, so callers separate cells with CellDivider.
    Column(
        modifier  = modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(AppColors.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Content runs in ColumnScope, so cells may use Column-only modifiers such as weight.
        content()
    }
}

/** The title above a [SectionContainer], with an optional line of [description] under it. */
@Composable
fun SectionHeader(title: String, description: String? = null) {
    // No layout wraps these Texts, so they are placed by the caller's layout and stack only inside
    // a Column or similar; both share one style, colour and padding.
    Text(
        text = title,
        modifier = Modifier.padding(start = 4.dp, bottom = 8.dp),
        color = AppColors.textSecondary,
        style = UniTypography.textStyle(TextRole.BodyCaption),
    )
    if (description != null) {
        Text(
            text = description,
            modifier = Modifier.padding(start = 4.dp, bottom = 8.dp),
            color = AppColors.textSecondary,
            style = UniTypography.textStyle(TextRole.BodyCaption),
        )
    }
}
