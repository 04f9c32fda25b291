package com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models

// Result of comparing a firmware package against a unit's inventory.
data class EnvisionUpdateDiff(
    val needsBootloader: Boolean = false,
    val needsSTM32: Boolean,
    val needsNRF: Boolean,
    // Package files the filesystem phase has to write.
    val filesystemFiles: List<EnvisionFirmwarePackageManifest.FileSystemFile>,
    // Relative paths of on-unit files to delete.
    val filesystemFilesToDelete: List<String> = emptyList(),
    // Set when the filesystem comparison could not run at planning time; the
    // filesystem phase is still planned and the comparison is deferred to execution.
    val filesystemMeasurementDeferred: Boolean = false,
    // Target paths for which the local package payload could not be read.
    val corruptFilesystemTargets: Set<String> = emptySet(),
    // Set when the file diff is satisfied but one more filesystem pass is still owed.
    val filesystemReconcileNeeded: Boolean = false,
) {
    /**
     * Rebuilt on every read, always in the order Bootloader, Stm32, Nrf, Filesystem, so callers
     * see a fixed flashing order.
     */
    val components: List<EnvisionUpdateComponent>
        get() = buildList {
            if (needsBootloader) add(EnvisionUpdateComponent.Bootloader)
            if (needsSTM32) add(EnvisionUpdateComponent.Stm32)
            if (needsNRF) add(EnvisionUpdateComponent.Nrf)
            // The filesystem phase is planned for files to write or delete, a deferred
            // measurement, or a pending reconcile pass.
            if (filesystemFiles.isNotEmpty() ||
                filesystemFilesToDelete.isNotEmpty() ||
                filesystemMeasurementDeferred ||
                filesystemReconcileNeeded
            ) {
                add(EnvisionUpdateComponent.Filesystem)
            }
        }

    // Deferred measurement, corrupt targets and reconcile passes are not counted here.
    val hasAnyWork: Boolean
        get() = needsBootloader || needsSTM32 || needsNRF
                || filesystemFiles.isNotEmpty() || filesystemFilesToDelete.isNotEmpty()

    // True when a firmware image (bootloader, STM32 or nRF) needs flashing.
    val hasFirmwareComponentWork: Boolean
        get() = needsBootloader || needsSTM32 || needsNRF

    /**
     * Replaces both the file list and the corrupt targets, so calling without corruptTargets
     * clears any earlier set.
     */
    fun withFilesystemFiles(
        files: List<EnvisionFirmwarePackageManifest.FileSystemFile>,
        corruptTargets: Set<String> = emptySet(),
    ) = copy(filesystemFiles = files, corruptFilesystemTargets = corruptTargets)

    /**
     * These helpers only ever set the deferred and reconcile flags; nothing here clears them once
     * a copy carries them.
     */
    fun withFilesystemMeasurementDeferred() = copy(filesystemMeasurementDeferred = true)

    // The plain diff is satisfied, but one more filesystem pass is owed.
    fun withFilesystemReconcile() = copy(filesystemReconcileNeeded = true)
}
