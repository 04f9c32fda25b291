package app.branelix

import androidx.compose.runtime.Composable
import ui.components.SheetDragIndicator

/** The drag handles of the recovery mode screen's three sheets (USB, low battery, busy). */
object RecoveryModeSheetHandles {
    val countdownHandle: @Composable () -> Unit = { SheetDragIndicator() }
    val manualHandle: @Composable () -> Unit = { SheetDragIndicator() }
    val otherPhoneHandle: @Composable () -> Unit = { SheetDragIndicator() }
}
