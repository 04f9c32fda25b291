/*
 * Lays out one settings row with an optional leading icon, a text column and a trailing switch.
 * The row holds no state of its own: checked and onCheckedChange go straight to the switch.
 */
package app.settings.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.widgets.UniSwitch

/** A settings row with an optional icon, a title, an optional description and a switch at the end. */
@Composable
fun PreferenceSwitchRow(
    title: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    description: String? = null,
    icon: Int? = null,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp, 12.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Without an icon the text starts at the row's padding, because spacedBy only puts gaps
        // between children that exist.
        if (icon != null) {
            Icon(painterResource(icon), contentDescription = null, modifier = Modifier.size(24.dp), tint = AppColors.textPrimary)
        }
        // weight(1f) gives the text all the width left over, which pushes the switch to the row's
        // end however short the title is.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(title, style = UniTypography.textStyle(TextRole.BodySecondary), color = AppColors.textPrimary)
            // A null description leaves a single title line, centred vertically with the switch.
            if (description != null) {
                Text(description, style = UniTypography.textStyle(TextRole.BodyCaption), color = AppColors.textSecondary)
            }
        }
        UniSwitch(checked = checked, onCheckedChange = onCheckedChange)
    }
}
