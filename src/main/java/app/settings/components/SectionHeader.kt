/*
 * Heading for a settings section: an uppercased overline title with an optional caption subtitle
 * beneath, inset 20dp from the sides with 12dp of space below.
 */
package app.settings.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography

@Composable
fun UniSettingsSectionHeader(
    title: String,
    subtitle: String? = null,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
            .padding(bottom = 12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // uppercase() converts with the root locale, so casing does not change with the device
        // language; the title row is at least 24dp tall.
        Text(
            text = title.uppercase(),
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 24.dp),
            style = UniTypography.textStyle(TextRole.TagOverline),
            color = AppColors.textPrimary
        )
        // A null subtitle adds no second child, so the 4dp spacing is skipped too; an empty string
        // would still add the gap.
        if (subtitle != null) {
            Text(
                text = subtitle,
                modifier = Modifier.fillMaxWidth(),
                style = UniTypography.textStyle(TextRole.BodyCaption),
                color = AppColors.textSecondary
            )
        }
    }
}
