package com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models

/**
 * Sealed, so both getters below use `when` without an else branch. A new variant will not compile
 * until it gets a code and a description.
 */
sealed class RalbeNiaFirmwareUpdateError : Exception() {

    // Unexpected Disconnection During Transfer
    /** Binoculars disconnected during active transfer */
    data object DisconnectedDuringTransfer : RalbeNiaFirmwareUpdateError()

    // Pending Reboot Timeout
    /** Binoculars did not reconnect after a reboot step */
    data class RebootTimeout(val step: EnvisionUpdateComponent) : RalbeNiaFirmwareUpdateError()

    /**
     * Version Mismatch After Update
     * The device reports a firmware version different from the expected one after the update.
     */
    data class VersionMismatch(val expected: String, val actual: String) : RalbeNiaFirmwareUpdateError()

    // Download failures
    /** The update package could not be downloaded */
    data class DownloadFailed(val reason: String) : RalbeNiaFirmwareUpdateError()

    /** SHA1 checksum verification failed for the downloaded package */
    data object ChecksumFailed : RalbeNiaFirmwareUpdateError()

    // Extraction and validation failures
    /** The downloaded ZIP package could not be extracted */
    data class ZipExtractionFailed(val reason: String) : RalbeNiaFirmwareUpdateError()

    /** The extracted firmware files are invalid or incomplete */
    data class PackageInvalid(val reason: String) : RalbeNiaFirmwareUpdateError()

    /** The extracted firmware package does not contain a required manifest.json */
    data object ManifestMissing : RalbeNiaFirmwareUpdateError()

    /** The package manifest is invalid or cannot be parsed */
    data class ManifestInvalid(val reason: String) : RalbeNiaFirmwareUpdateError()

    /** The manifest schema version is newer than this app supports */
    data class UnsupportedManifestSchema(val version: Int) : RalbeNiaFirmwareUpdateError()

    // Step-specific failures
    /** BLE update failed */
    data class BleUpdateFailed(val reason: String) : RalbeNiaFirmwareUpdateError()

    /** STM update failed */
    data class StmUpdateFailed(val reason: String) : RalbeNiaFirmwareUpdateError()

    /** File System update failed */
    data class FileSystemUpdateFailed(val reason: String) : RalbeNiaFirmwareUpdateError()

    // Generic / unknown
    /** An unexpected failure not covered by the specific variants above */
    data class Unknown(val reason: String) : RalbeNiaFirmwareUpdateError()

    // -------------------------------------------------------------------------
    // Helpers
    // -------------------------------------------------------------------------

    val errorCode: String
        get() = when (this) {
            // Data objects match by equality, with no `is`. Codes are grouped by tens: 00s for
            // connection and reboot, 10s for download, 20s for package and manifest, and 30s for
            // per-component steps. 999 is kept for Unknown.
            DisconnectedDuringTransfer -> "EFW-001"
            is RebootTimeout -> "EFW-002"
            is VersionMismatch -> "EFW-003"
            is DownloadFailed -> "EFW-010"
            ChecksumFailed -> "EFW-011"
            is ZipExtractionFailed -> "EFW-020"
            is PackageInvalid -> "EFW-021"
            ManifestMissing -> "EFW-022"
            is ManifestInvalid -> "EFW-023"
            is UnsupportedManifestSchema -> "EFW-024"
            is BleUpdateFailed -> "EFW-030"
            is StmUpdateFailed -> "EFW-031"
            is FileSystemUpdateFailed -> "EFW-032"
            is Unknown -> "EFW-999"
        }

    /**
     * Variants that carry a reason append it verbatim. For example, DownloadFailed("timeout")
     * gives "Download failed: timeout", and Unknown("") gives "Unknown error: ".
     */
    val localizedDescription: String
        get() = when (this) {
            DisconnectedDuringTransfer -> "Binoculars disconnected during transfer"
            is RebootTimeout -> "Binoculars did not reconnect after ${step.rawValue} reboot"
            is VersionMismatch -> "Version mismatch after update — expected $expected, got $actual"
            is DownloadFailed -> "Download failed: $reason"
            ChecksumFailed -> "Package checksum (SHA1) does not match"
            is ZipExtractionFailed -> "Could not extract update package: $reason"
            is PackageInvalid -> "Update package is invalid: $reason"
            ManifestMissing -> "Update package is missing its manifest.json"
            is ManifestInvalid -> "Update package manifest is invalid: $reason"
            is UnsupportedManifestSchema -> "Update package manifest schema ($version) is newer than this app supports"
            is BleUpdateFailed -> "BLE firmware update failed: $reason"
            is StmUpdateFailed -> "STM firmware update failed: $reason"
            is FileSystemUpdateFailed -> "File system update failed: $reason"
            is Unknown -> "Unknown error: $reason"
        }

    /**
     * Exception() receives no message, so this override is what message and getMessage() return.
     * It is rebuilt from localizedDescription on each read, so ChecksumFailed.message is "Package
     * checksum (SHA1) does not match".
     */
    override val message: String get() = localizedDescription
}
