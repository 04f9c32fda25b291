package app.branelix

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.firmware.ui2.LowBatteryBottomSheet

/**
 * Bottom sheet body showing the low battery sheet; [variant] 0 is used by the update screen,
 * any other value by the recovery mode screen.
 */
class ModalSheetContent(
    val sheetId: Int,
    val variant: Int,
    val onDismiss: () -> Unit,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        when (variant) {
            0 -> {
                // The sheet id comes straight from the caller.
                LowBatteryBottomSheet(sheetId, onDismiss, Modifier)
            }
            else -> {
                LowBatteryBottomSheet(sheetId, onDismiss, Modifier)
            }
        }
    }
}
