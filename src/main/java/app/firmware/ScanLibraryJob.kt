package app.firmware

import app.firmware.state.LibraryEntry
import app.ui.compose.SortComparator
import com.fentavel.valrevik.network.IxraNixVersionOTA
import java.util.Date

/**
 * ScanLibraryJob — walks the on-disk firmware library directory. Reads each .json
 * sidecar, validates the paired .img file exists, and builds the LibraryEntry list.
 * Deletes orphan files (img without json, unreadable json, json without img). Updates
 * owner.firmwareList + owner.selectedVersion.
 */
class ScanLibraryJob(private val owner: FirmwareUpdateManager) {
    /**
     * Scan the firmware library on disk, populate the firmware list, and reconcile the
     * persisted selection.
     *
     * Walks every `.json` manifest sidecar in [FirmwareLibrary.libraryDir], validates that
     * the paired `.img` still exists, and drops entries whose counterpart is missing
     * (orphaned json or orphaned img). Then reconciles the selection: keeps the persisted
     * choice if it still exists, otherwise selects and persists the first entry.
     *
     * Side effects: writes the firmware list, writes the selected version, may update the
     * persisted selection.
     */
    fun run() {
        FirmwareLibrary.ensureInitialized()
        // A null listing leaves the list empty and deletes nothing.
        val files = FirmwareLibrary.libraryDir.listFiles()
        val entries = files?.asSequence()
            ?.filter { it.extension == "json" }
            ?.mapNotNull { file ->
                val ota = runCatching {
                    // A sidecar that cannot be read or decoded is deleted.
                    FirmwareLibrary.json.value.decode(file.readText(Charsets.UTF_8)) as IxraNixVersionOTA?
                }.getOrNull()
                if (ota == null) {
                    file.delete()
                    return@mapNotNull null
                }
                // The image path comes from the decoded OTA's key, not from the sidecar's own file
                // name.
                val image = FirmwareLibrary.imageFile(FirmwareLibrary.keyFor(ota))
                if (!image.exists()) {
                    file.delete()
                    return@mapNotNull null
                }
                Pair(image.name, LibraryEntry(ota, image, image.length(), Date(image.lastModified())))
            }
            ?.toList() ?: emptyList()
        val referenced = entries.mapTo(hashSetOf()) { it.first }
        // `files` is the listing taken before the deletions above. Any .img not claimed by a valid
        // sidecar is removed.
        files?.asSequence()?.filter { it.extension == "img" && it.name !in referenced }?.forEach { it.delete() }
        val list = entries.map { it.second }.sortedWith(SortComparator.SORT_VERSION)
        owner.firmwareList.value = list
        
        val selectedFile = FirmwareLibrary.prefs().getString("uni_debug_selected_ixranix", null)
        // The persisted choice is kept only if it is still listed. Otherwise the first sorted
        // entry is chosen, or null when the list is empty, which clears the pref.
        if (selectedFile != null && list.any { it.otaFileName == selectedFile }) {
            owner.selectedVersion.value = selectedFile
            return
        }
        val nextKey = list.firstOrNull()?.otaFileName
        
        FirmwareLibrary.setSelectedKey(nextKey)
        owner.selectedVersion.value = nextKey
    }
}
