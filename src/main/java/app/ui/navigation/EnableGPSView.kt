/*
 * Shows a prompt to turn on GPS, with a heading, an explanatory paragraph and a row holding Cancel
 * and Accept buttons. It keeps no state of its own. Each button only calls its matching callback,
 * so the caller decides what cancelling or accepting does.
 */
package app.ui.navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.widgets.UniButtons
import app.ui.theme.AppTypography
import app.ui.theme.UniTheme
import com.fentavel.valrevik.R

@Composable
fun EnableGPSView(onCancel: () -> Unit, onAccept: () -> Unit) {
    Column(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.enable_gps),
            color = UniTheme.colors.textColor(),
            style = AppTypography.heading
        )
        Text(
            text = stringResource(R.string.uni2_gps_permission),
            color = UniTheme.colors.textColor(),
            style = AppTypography.body,
        )
        Spacer(modifier = Modifier.height(8.dp))
        // The Column aligns its children to the start, so align(Alignment.End) overrides that and
        // moves this Row to the right edge. horizontalArrangement then packs both buttons against
        // its end.
        Row(
            verticalAlignment = Alignment.Top,
            modifier = Modifier.align(Alignment.End),
            horizontalArrangement = Arrangement.End,
        ) {
            UniButtons.Facultative(text = stringResource(R.string.Cancel), onClick = {
                onCancel()
            })
            // Keeps an 8 dp gap between the two buttons, the same as the gap above the row.
            Spacer(modifier = Modifier.width(8.dp))
            UniButtons.Error(text = stringResource(R.string.prop_accept), onClick = {
                onAccept()
            })
        }
    }
}
