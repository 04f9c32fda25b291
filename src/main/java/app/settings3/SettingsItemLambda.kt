/*
 * Builds the firmware update row. The section wraps it in the install gate, which hands its
 * content an install request, and the row passes that request plus store-backed actions into
 * FirmwareRow. Each action object is remembered and rebuilt only when its keys change. The row's
 * display model is read from rowState rather than from the row argument.
 */
package app.settings3

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.components.FirmwareRow
import app.compose.components.FirmwareRowModel
import app.firmware.FirmwareUpdateStore
import app.firmware.actions.FirmwareStoreAction
import app.firmware.dialogs.FirmwareCloseAction
import app.firmware.rowactions.FirmwareRowAction
import app.ui.scaffold.EvUtils.Companion.UniFirmwareInstallGate as FirmwareInstaller
import device.UniDevice

@Composable
fun FirmwareUpdateSection(
    // Handed in by the host; not used here.
    @Suppress("UNUSED_PARAMETER") action: () -> Unit,
    store: FirmwareUpdateStore,
    row: FirmwareRowModel?,
    rowState: MutableState<*>,
    dialogState: MutableState<*>,
    readOnly: Boolean
) {
    // Rebuilt only when a different store is passed in.
    val onCheck = remember(store) { FirmwareStoreAction(store, 2) }
    FirmwareInstaller(onCheck) { requestInstall ->
        FirmwareUpdateRow(
            requestInstall = requestInstall,
            store = store,
            row = row,
            rowState = rowState,
            dialogState = dialogState,
            readOnly = readOnly
        )
    }
}

@Composable
fun FirmwareUpdateRow(
    requestInstall: () -> Unit,
    store: FirmwareUpdateStore,
    row: FirmwareRowModel?,
    rowState: MutableState<*>,
    dialogState: MutableState<*>,
    readOnly: Boolean
) {
    // A cast to a nullable type lets null through but throws ClassCastException if the state holds
    // any other type.
    val model = rowState.value as FirmwareRowModel?
    val onStart = remember(store, row) { FirmwareRowAction(store, row, rowState, 11) }
    val onFirst = remember(store) { FirmwareDialogAction(store, dialogState, 0) }
    val onSecond = remember(store) { FirmwareDialogAction(store, dialogState, 1) }
    val onThird = remember(store) { FirmwareDialogAction(store, dialogState, 2) }
    // Unlike the dialog actions, this is also rebuilt when readOnly changes; the same flag
    // disables the whole row through enabled.
    val onClose = remember(readOnly, store) { FirmwareCloseAction(4, store, readOnly, dialogState) }
    // The install request is used for both the install and the retry callbacks.
    FirmwareRow(
        model,
        requestInstall,
        requestInstall,
        onStart,
        onFirst,
        onSecond,
        onThird,
        onClose = onClose,
        enabled = !readOnly
    )
}
