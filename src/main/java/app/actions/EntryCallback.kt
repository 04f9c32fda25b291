package app.actions

import app.firmware.FirmwareUpdateManager
import app.firmware.deleteFirmwareJob
import app.firmware.state.LibraryEntry
import kotlinx.coroutines.launch

/**
 * Callback for a firmware library entry: kind 1 deletes the entry on the manager's scope,
 * every other kind selects its OTA file.
 */
fun entryCallback(kind: Int,manager: FirmwareUpdateManager): (LibraryEntry) -> Unit =
    {entry: LibraryEntry ->
        when(kind){
            // Kind 0 and every kind other than 1 select the entry's otaFileName.
            0->{
                manager.selectFirmware(entry.otaFileName)
            }
            1->{
                // Deletion is launched on the manager's scope, so the callback returns before it
                // finishes.
                manager.scope.launch { deleteFirmwareJob(manager, entry) }
            }
            else-> manager.selectFirmware(entry.otaFileName) }
    }
