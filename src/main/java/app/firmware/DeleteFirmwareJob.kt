/*
 * Removes one firmware entry from disk and from the manager's state: deletes its image and
 * metadata files, drops the cached selection and clears the stored selection if it named this
 * entry. It then filters the entry out of firmwareList, and if the entry was shown as selected,
 * the first remaining entry (or null) becomes selected and persisted.
 */
package app.firmware

import app.firmware.state.LibraryEntry

class DeleteFirmwareJob(private val owner: FirmwareUpdateManager, private val firmware: LibraryEntry) {
    fun run() {
        // Read before the list is filtered, because the fallback below depends on the selection at
        // the start.
        val selectedBefore = owner.selectedVersion.value == firmware.otaFileName
        val target = FirmwareLibrary.imageFile(firmware.otaFileName)
        val metadata = FirmwareLibrary.metadataFile(firmware.otaFileName)
        target.delete()
        metadata.delete()
        synchronized(FirmwareLibrary.lock) { FirmwareLibrary.cachedSelection = null }
        if (FirmwareLibrary.prefs().getString("uni_debug_selected_ixranix", null) == firmware.otaFileName) {
            FirmwareLibrary.setSelectedKey(null)
        }
        
        owner.firmwareList.value = owner.firmwareList.value.filter { it.otaFileName != firmware.otaFileName }
        
        // The deleted firmware was selected: fall back to the first remaining entry.
        if (selectedBefore) {
            val next = owner.firmwareList.value.firstOrNull()?.otaFileName
            FirmwareLibrary.setSelectedKey(next)
            owner.selectedVersion.value = next
            owner.logSelectedFirmware("selected firmware deleted")
        }
    }
}
