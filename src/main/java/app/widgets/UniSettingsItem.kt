/*
 * Builds settings rows: a toggle row with a title and description beside a switch, and a header
 * with the same two texts but no switch. In the toggle row both texts take the disabled color when
 * enabled is false, and the switch gets the same flag, so the row looks inactive and acts inactive
 * together.
 */
package app.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.theme.AppTheme
import app.ui.theme.AppTypography

@Composable
fun settingsItem(
  title: String,
  description: String,
  enabled: Boolean,
  checked: Boolean,
  onCheckedChange: (Boolean) -> Boolean,
) {
  Row(
    modifier = Modifier.padding(vertical = 8.dp),
    verticalAlignment = Alignment.Top,

  ) {
    // Weight 1 lets the text column take all the width the 16dp spacer and the switch leave, so
    // long text wraps instead of pushing the switch off the row.
    Column(
      modifier = Modifier.weight(1F),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      Text(
        title,
        color = if (enabled) AppTheme.localColorScheme.current.primaryText else AppTheme.localColorScheme.current.disabledText(),
        style = (AppTypography.body),
      )

      Spacer(Modifier.height(4.dp))

      Text(
        description,
        color = if (enabled) AppTheme.localColorScheme.current.primaryText else AppTheme.localColorScheme.current.disabledText(),
        style = (AppTypography.caption),
      )
    }

    Spacer(Modifier.width(16.dp))

    // The lambda forwards the new state and drops the Boolean that onCheckedChange returns.
    UniSwitch(checked = checked, onCheckedChange = { onCheckedChange(it) }, enabled = enabled)
  }
}

@Composable
fun settingsItemHeader(
  title: String,
  description: String,
) {
  // Header texts always use the primary color because a header has no enabled state.
  Column(
    modifier = Modifier.fillMaxWidth(),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    Text(
      title,
      color = AppTheme.localColorScheme.current.primaryText,
      style = (AppTypography.body),
    )

    Spacer(Modifier.height(4.dp))

    Text(
      description,
      color = AppTheme.localColorScheme.current.primaryText,
      style = (AppTypography.caption),
    )
  }
}
