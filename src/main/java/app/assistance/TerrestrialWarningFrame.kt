/*
 * Draws a warning card as a Compose column: the title and description come first, then a check box
 * row, an optional footer and a right-aligned row with cancel and confirm. The check box row
 * appears only when a label is given. The caller owns all state. The check box shows isChecked and
 * passes taps to onCheckedChange without storing them, so the caller must pass the new value back
 * in for the box to change.
 */
package app.assistance

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography

/**
 * The warning before a terrain download: [title], [description], an optional check box
 * ([checkboxLabel], [isChecked]) and [footer], then cancel and confirm; confirm is off while
 * [isEnabled] is false. [bodyHighlighted] names the part of the body that the warning is about.
 */
@Composable
fun TerrestrialWarningFrame(
    title: String,
    description: String,
    bodyHighlighted: String,
    checkboxLabel: String?,
    footer: String?,
    isChecked: Boolean?,
    isEnabled: Boolean?,
    onGetHelp: () -> Unit,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    onCheckedChange: (Boolean) -> Unit,
) {
    // Padding comes before clip and background, so the first 24 dp is a transparent margin around
    // the rounded surface. The last 20 dp pads the text inside that surface.
    Column(
        modifier = Modifier.padding(24.dp).fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(AppColors.surface).padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(title, color = AppColors.textPrimary, style = UniTypography.textStyle(TextRole.TitleH3))
        Text(description, color = AppColors.textSecondary, style = UniTypography.textStyle(TextRole.BodySecondary))
        // With no label the whole row is left out, even when isChecked is set.
        if (checkboxLabel != null) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A null isChecked draws an unchecked box.
                Checkbox(checked = isChecked ?: false, onCheckedChange = onCheckedChange)
                Text(checkboxLabel, color = AppColors.textPrimary, style = UniTypography.textStyle(TextRole.BodySecondary))
            }
        }
        if (footer != null) Text(footer, color = AppColors.textSecondary, style = UniTypography.textStyle(TextRole.BodyCaption))
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            TextButton(onClick = onCancel) { Text(stringResource(R.string.cancel)) }
            // A null isEnabled leaves confirm active; only an explicit false turns it off.
            TextButton(onClick = onConfirm, enabled = isEnabled ?: true) { Text(stringResource(R.string.tds_confirm)) }
        }
    }
}
