/*
 * Returns, rather than draws, the recovery intro: a composable lambda in BoxWithConstraintsScope
 * that fills the space it is given and centres a 78 dp bordered StatusBadge in the given severity.
 */
package app.branelix

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.data.geo.InstrumentType as FirmwareStatusInfo
import ui.components.AlertSeverity
import ui.components.StatusBadge

/** Intro of the recovery screen ([variant] 1): the badge of [severity], centred in the space given. */
fun BleDevice(
    severity: AlertSeverity,
    status: FirmwareStatusInfo,
    context: Context,
    variant: Int,
): @Composable BoxWithConstraintsScope.() -> Unit = {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // The empty trailing lambda passes no content into the badge.
        StatusBadge(size = 78.dp, severity = severity, border = true) {}
    }
}
