/*
 * Builds the rows of a debug-screen action card, with caseIndex picking which set of rows is
 * shown. Index 0 gives a single reset row, and every other index gives five preset rows separated
 * by dividers. Each row's tap wraps a DebugPreset in an ApplyPreset event and hands it to onEvent,
 * so the card itself changes no state.
 */
package app.branelix

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material.icons.filled.Cable
import androidx.compose.material.icons.filled.Eco
import androidx.compose.material.icons.filled.Memory
import androidx.compose.material.icons.filled.RestartAlt
import androidx.compose.material.icons.filled.Upgrade
import androidx.compose.runtime.Composable
import app.envision.stream.BraneLixOverrides

/**
 * Action card contents for `RalbeNiaDebugScreen`.
 */
class DebugActionsContent(
    private val caseIndex: Int,
    private val controller: BraneLixOverrides,
    private val onEvent: (DebugFirmwareUpdateEvent) -> Unit,
) {
    /**
     * An extension on ColumnScope, so it can only be called inside a Column's content lambda,
     * where the rows it emits stack vertically.
     */
    @Composable
    fun ColumnScope.Content() {
        // caseIndex is fixed at construction, so the branch never changes for this instance; any
        // value other than 0, negatives included, takes the else branch.
        when (caseIndex) {
        0 -> {
            ActionRow(
                icon = Icons.Default.RestartAlt,
                label = "Reset overrides",
                subtitle = "Back to documented defaults",
                isBack = true,
                onTap = { onEvent(DebugFirmwareUpdateEvent.ApplyPreset(DebugPreset.ResetAll)) },
            )
        }
        else -> {
            ActionRow(
                icon = Icons.Default.Eco,
                label = "Happy path",
                subtitle = "Reset all — real flow",
                onTap = { onEvent(DebugFirmwareUpdateEvent.ApplyPreset(DebugPreset.HappyPath)) },
            )
            // Dividers sit only between rows, so the five presets use four dividers and none
            // follow the last row.
            RowDivider()
            ActionRow(
                icon = Icons.Default.Memory,
                label = "Slow demo",
                subtitle = "Mock mode ON · all durations 10s",
                onTap = { onEvent(DebugFirmwareUpdateEvent.ApplyPreset(DebugPreset.SlowDemo)) },
            )
            RowDivider()
            ActionRow(
                icon = Icons.Default.Cable,
                label = "USB blocked",
                subtitle = "Force USB ON · everything else off",
                onTap = { onEvent(DebugFirmwareUpdateEvent.ApplyPreset(DebugPreset.UsbBlocked)) },
            )
            RowDivider()
            ActionRow(
                icon = Icons.Default.Bolt,
                label = "Fail STM step",
                subtitle = "Mock mode ON · STM throws on next install",
                onTap = { onEvent(DebugFirmwareUpdateEvent.ApplyPreset(DebugPreset.FailStmStep)) },
            )
            RowDivider()
            ActionRow(
                icon = Icons.Default.Upgrade,
                label = "Update needed (STM)",
                subtitle = "Mock fw STM=0.5.0 / nRF=2.4.0",
                onTap = { onEvent(DebugFirmwareUpdateEvent.ApplyPreset(DebugPreset.UpdateNeededSTM)) },
            )
        }
        }
    }
}
