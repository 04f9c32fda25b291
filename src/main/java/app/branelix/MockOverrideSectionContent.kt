/*
 * Builds the rows of one mock/override section card on the debug screen, with caseIndex choosing
 * the section: indices 0 to 5 are fixed sections and any other index shows the download-failure
 * picker. Every row reads its current value from uiState.value and reports edits through a
 * matching controller setter, so a change shows on screen only once it comes back through the
 * FirmwareUpdateState held in uiState. In the release-config and firmware-version sections, a
 * master toggle's value is passed as enabled to the rows below it.
 */
package app.branelix

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.envision.stream.BraneLixOverrides
import app.envision.stream.FirmwareUpdateState
import app.envision.stream.PendingRequest
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionUpdateComponent

/**
 * Section card contents for `RalbeNiaDebugScreen`.
 */
class MockOverrideSectionContent(
    private val caseIndex: Int,
    private val controller: BraneLixOverrides,
    private val uiState: State<FirmwareUpdateState>,
) {
    /**
     * Because uiState.value is read in this composable, any change to FirmwareUpdateState
     * recomposes the whole section, not only the row whose field changed.
     */
    @Composable
    fun ColumnScope.Content() {
        // Any index outside 0 to 5, including a negative one, falls to the else branch.
        when (caseIndex) {
        0 -> {
            // Mock durations, one row per step.
            DurationRow(
                label = "BLE", totalSeconds = uiState.value.mockBleDurationSeconds,
                onSetSeconds = { controller.setMockDurationSeconds(MockDurationKey.BLE, it) },
            )
            RowDivider()
            // Each DurationRow hands its seconds to setMockDurationSeconds under its own
            // MockDurationKey, so the four rows write separate settings; for example, editing
            // STM32 passes MockDurationKey.STM with the new value.
            DurationRow(
                label = "STM32", totalSeconds = uiState.value.mockStmDurationSeconds,
                onSetSeconds = { controller.setMockDurationSeconds(MockDurationKey.STM, it) },
            )
            RowDivider()
            DurationRow(
                label = "FileSystem", totalSeconds = uiState.value.mockFsDurationSeconds,
                onSetSeconds = { controller.setMockDurationSeconds(MockDurationKey.FS, it) },
            )
            RowDivider()
            DurationRow(
                label = "Reboot wait", totalSeconds = uiState.value.mockRebootDurationSeconds,
                onSetSeconds = { controller.setMockDurationSeconds(MockDurationKey.REBOOT, it) },
            )
        }
        // This first toggle is not gated by enabled itself; it is the one that turns the other
        // three rows of this section on or off.
        1 -> {
            // Mock release-gate fields; the rows below are editable only
            // while the override toggle is on.
            ToggleRow(
                label = "Override release config",
                subtitle = "Apply values below at sheet presentation",
                checked = uiState.value.mockReleaseConfigEnabled,
                onCheckedChange = { controller.setMockReleaseConfigEnabled(it) },
            )
            RowDivider()
            // Only enabled follows the master toggle; checked still shows the stored
            // mockedReleaseMandatory, so the row keeps displaying its value while disabled.
            ToggleRow(
                label = "mandatory",
                subtitle = "true → no \"Later\" button",
                checked = uiState.value.mockedReleaseMandatory,
                enabled = uiState.value.mockReleaseConfigEnabled,
                onCheckedChange = { controller.setMockedReleaseMandatory(it) },
            )
            RowDivider()
            ToggleRow(
                label = "enabled (kill switch)",
                subtitle = "false → flow refuses to run",
                checked = uiState.value.mockedReleaseKillSwitch,
                enabled = uiState.value.mockReleaseConfigEnabled,
                onCheckedChange = { controller.setMockedReleaseKillSwitch(it) },
            )
            RowDivider()
            // The string is passed to setMockedReleaseVersion as committed, with no parsing or
            // validation in this class.
            TextFieldRow(
                label = "currentVersion",
                value = uiState.value.mockedReleaseVersion,
                enabled = uiState.value.mockReleaseConfigEnabled,
                onCommit = { controller.setMockedReleaseVersion(it) },
            )
        }
        2 -> {
            // Mocked firmware version strings; editable only while the
            // mock toggle is on.
            ToggleRow(
                label = "Mock getFirmwareVersion",
                subtitle = "Sender returns the values below, no BLE I/O",
                checked = uiState.value.mockFirmwareVersionEnabled,
                onCheckedChange = { controller.setMockFirmwareVersionEnabled(it) },
            )
            RowDivider()
            // Gated by mockFirmwareVersionEnabled in the same way the release rows are gated by
            // their toggle; the text goes to the setter unchanged.
            TextFieldRow(
                label = "STM32 version",
                value = uiState.value.mockStm32VersionString,
                enabled = uiState.value.mockFirmwareVersionEnabled,
                onCommit = { controller.setMockStm32VersionString(it) },
            )
            RowDivider()
            TextFieldRow(
                label = "nRF version",
                value = uiState.value.mockNrfVersionString,
                enabled = uiState.value.mockFirmwareVersionEnabled,
                onCommit = { controller.setMockNrfVersionString(it) },
            )
        }
        // None of these toggles sets enabled, so each can be switched regardless of the others.
        3 -> {
            ToggleRow(
                label = "Force USB connected",
                subtitle = "Exercises the USB-blocked sheet",
                checked = uiState.value.forceUsbConnected,
                onCheckedChange = { controller.setForceUsbConnected(it) },
            )
            RowDivider()
            ToggleRow(
                label = "Force mock mode",
                subtitle = "Sub-updaters run their mock path",
                checked = uiState.value.forceMockMode,
                onCheckedChange = { controller.setForceMockMode(it) },
            )
            RowDivider()
            ToggleRow(
                label = "Force require firmware update",
                subtitle = "Mandatory flag forced on connect",
                checked = uiState.value.forceRequireFirmwareUpdate,
                onCheckedChange = { controller.setForceRequireFirmwareUpdate(it) },
            )
            RowDivider()
            // The list is typed with a nullable component so that "None" maps to null; choosing it
            // calls setForceFailComponent(null). The stored forceFailComponent is passed as
            // selected to mark the current choice.
            PickerRow(
                label = "Force fail component",
                subtitle = "One-shot — auto-clears after firing",
                options = listOf<Pair<String, EnvisionUpdateComponent?>>(
                    "None" to null,
                    "nRF (EFW-030)" to EnvisionUpdateComponent.Nrf,
                    "STM32 (EFW-031)" to EnvisionUpdateComponent.Stm32,
                    "FileSystem (EFW-032)" to EnvisionUpdateComponent.Filesystem,
                ),
                selected = uiState.value.forceFailComponent,
                onSelect = { controller.setForceFailComponent(it) },
            )
        }
        // Sole row of this section, so no divider is needed.
        4 -> {
            ToggleRow(
                label = "Force reboot-wait failure",
                subtitle = "One-shot: the next reboot wait fails, so the flow shows \"switch your binoculars on\" and then resumes",
                checked = uiState.value.forceRebootWaitFailure,
                onCheckedChange = { controller.setForceRebootWaitFailure(it) },
            )
        }
        // The two skip toggles are independent; either, both or neither can be on.
        5 -> {
            ToggleRow(
                label = "Skip STM32 install",
                subtitle = "Install + verify both skip STM32",
                checked = uiState.value.skipStm32Install,
                onCheckedChange = { controller.setSkipStm32Install(it) },
            )
            RowDivider()
            ToggleRow(
                label = "Skip FileSystem install",
                subtitle = "Install + manifest write both skip",
                checked = uiState.value.skipFilesystemInstall,
                onCheckedChange = { controller.setSkipFilesystemInstall(it) },
            )
        }
        else -> {
            // Options are "None" mapped to null followed by one entry per PendingRequest constant
            // in declaration order, so an enum of three constants gives four options.
            PickerRow(
                label = "Force download failure",
                subtitle = "One-shot — aborts the next download",
                options = listOf<Pair<String, PendingRequest?>>(
                    "None" to null,
                ) + PendingRequest.entries.map {
                    // The label is the constant's name, so renaming a PendingRequest constant
                    // changes the text shown here.
                    it.name to it
                },
                selected = uiState.value.forceDownloadFailure,
                onSelect = { controller.setForceDownloadFailure(it) },
            )
        }
        }
    }
}
