/*
 * Shows the telescope firmware release sheet. It reads the release config from the store's flow,
 * asks the store to fetch it when it is missing, and switches between an Install button and a
 * running notice through the installStep state that the caller owns. The caller also owns
 * showInstallSheet, which Close clears.
 */
package app.firmware.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.firmware.FirmwareReleaseStore
import app.firmware.install.FirmwareInstallStep
import app.theme.AppColors
import com.fentavel.valrevik.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The release store's key of the telescope's firmware (Firestore app/firmware_telescope). */
private const val TELESCOPE = "telescope"

/**
 * The sheet of EvUtils.UniFirmwareInstallGate: the telescope firmware release that the release
 * store holds (fetched when it holds none yet) with its notes; Install starts the install
 * ([onProceed]) and the sheet stays on the Installing step until it is closed.
 */
@Composable
fun FirmwareInstallSheetContent(
    scope: CoroutineScope,
    releaseManager: FirmwareReleaseStore,
    onProceed: () -> Unit,
    installStep: MutableState<FirmwareInstallStep>,
    showInstallSheet: MutableState<Boolean>,
) {
    // Collecting the flow recomposes the sheet each time the store's config map changes, so a
    // finished fetch replaces the checking text.
    val configs by releaseManager.configsFlow.collectAsState()
    val config = configs[TELESCOPE]
    // Keyed on the store, the effect runs once per store instance and tests the config seen in
    // that composition. The fetch goes into the caller's scope, so it is not cancelled when the
    // sheet leaves composition.
    LaunchedEffect(releaseManager) {
        if (config == null) scope.launch { releaseManager.fetchConfig(TELESCOPE) }
    }
    Column(
        modifier = Modifier.fillMaxWidth().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(stringResource(R.string.firmware_install_title), color = AppColors.textPrimary, fontSize = 20.sp)
        // While no config is held, the checking text stands in for the version line.
        Text(
            if (config == null) stringResource(R.string.firmware_install_checking)
            else stringResource(R.string.firmware_install_version, config.currentVersion),
            color = AppColors.textSecondary,
        )
        // Each note gets its own bulleted line; nothing is shown while the config or its notes are
        // null.
        config?.localizedReleaseNotes?.forEach { note -> Text("• $note", color = AppColors.textSecondary) }
        when (installStep.value) {
            // The step changes to Installing before onProceed is called, so the sheet shows the
            // running notice from that click on.
            FirmwareInstallStep.Idle -> Button(
                onClick = {
                    installStep.value = FirmwareInstallStep.Installing
                    onProceed()
                },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = AppColors.primary),
            ) { Text(stringResource(R.string.firmware_install_button)) }

            FirmwareInstallStep.Installing -> {
                Text(stringResource(R.string.firmware_install_running), color = AppColors.textPrimary)
                // This handler only sets the step back to Idle and hides the sheet, so the next
                // opening starts at Install again; nothing here stops the install that onProceed
                // started.
                TextButton(
                    onClick = {
                        installStep.value = FirmwareInstallStep.Idle
                        showInstallSheet.value = false
                    },
                    modifier = Modifier.fillMaxWidth(),
                ) { Text(stringResource(R.string.firmware_install_close), color = AppColors.accent) }
            }
        }
    }
}
