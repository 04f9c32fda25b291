/*
 * Shows a composable prompt asking the user to turn Bluetooth on: a title, a body line and a
 * full-width primary button stacked top to bottom in a column with 16dp side padding. The button
 * does no work of its own and only forwards the click to sendToBluetoothSettings. Both texts take
 * their color from the current color scheme.
 */
@file:JvmName("BluetoothEnableBluetoothKt")

package app.bluetooth.password

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.ui.theme.AppTypography
import app.ui.theme.UniTheme
import app.widgets.UniButtons

@Composable
fun BluetoothEnableBluetooth(sendToBluetoothSettings: () -> Unit) {
    Column(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Spacers of 16, 8, 8 and 16 dp frame the content, with the larger gaps at the top and
        // bottom.
        Spacer(Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.add_passwordLabel1),
            color = UniTheme.currentColorScheme().textColor(),
            style = AppTypography.title
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.add_passwordLabel2),
            color = UniTheme.currentColorScheme().textColor(),
            style = AppTypography.body
        )
        Spacer(Modifier.height(8.dp))
        // fillMaxWidth stretches the button across the padded column width.
        UniButtons.Primary(
            modifier= Modifier.fillMaxWidth(),
            text = stringResource(R.string.go_to_bluetooth_settings),
            onClick = sendToBluetoothSettings
        )
        Spacer(Modifier.height(16.dp))
    }
}
