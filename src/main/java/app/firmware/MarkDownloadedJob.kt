package app.firmware

import app.firmware.state.LibraryEntry

/**
 * MarkDownloadedJob — puts a downloaded entry into the firmwareList (replacing any
 * entry with the same file name), then selects it and persists the selection.
 */
class MarkDownloadedJob(private val owner: FirmwareUpdateManager, private val firmware: LibraryEntry) {
    fun run() {
        // Dropping the same-name entry first keeps one entry per file name. The new entry goes
        // last, and the list is not re-sorted.
        val updated = owner.firmwareList.value.filter { it.otaFileName != firmware.otaFileName }.plus(listOf(firmware))
        owner.firmwareList.value = updated
        FirmwareLibrary.setSelectedKey(firmware.otaFileName)
        owner.selectedVersion.value = firmware.otaFileName
        owner.logSelectedFirmware("download completed")
    }
}
