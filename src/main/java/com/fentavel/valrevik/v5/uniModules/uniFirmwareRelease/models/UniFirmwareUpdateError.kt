package com.fentavel.valrevik.v5.uniModules.uniFirmwareRelease.models

import version.UniSoftVersion

/* TODO translate all the strings found in this file into the strings.xml file */
sealed class UniFirmwareUpdateError : Exception() {

    /** Stable diagnostic code for this error. */
    fun errorCode(): String = when (this) {
        is DownloadFailed -> "FW-010"
        is ChecksumFailed -> "FW-011"
        is DisconnectedDuringTransfer -> "FW-001"
        is RebootTimeout -> "FW-002"
        is VersionMismatch -> "FW-003"
        is TransferRejected -> "FW-004"
        is NotOperator -> "FW-005"
        is NoFirmwareFile -> "FW-006"
        is TelescopeReportedFailure -> unicoreStatus?.takeIf { it.isNotEmpty() } ?: "FW-007"
        is Cancelled -> "FW-008"
        is Unknown -> "FW-999"
    }

    /** User-facing message; also used as the exception message. */
    fun userMessage(): String = when (this) {
        is DownloadFailed -> "Firmware download failed: $reason"
        is ChecksumFailed -> "Firmware file is corrupted. Please try again."
        is DisconnectedDuringTransfer -> "Connection lost during firmware transfer."
        is RebootTimeout -> "Telescope did not restart in time."
        is VersionMismatch -> "Version mismatch: expected ${expected.formatVersion()}, got ${actual.formatVersion()}."
        is TransferRejected -> "Telescope rejected the firmware transfer."
        is NotOperator -> "You must be the operator to update firmware."
        is NoFirmwareFile -> "Firmware file not found."
        is TelescopeReportedFailure -> unicoreStatus?.takeIf { it.isNotEmpty() }
            ?.let { "Telescope reported update failure ($it)." }
            ?: "Telescope reported update failure."
        is Cancelled -> "Update was cancelled."
        is Unknown -> reason
    }

    /**
     * Exception() gets no message, so this override supplies it and thrown errors show the same
     * text as userMessage().
     */
    override val message: String get() = userMessage()

    /**
     * The reason is appended after the fixed prefix in the message.
     */
    data class DownloadFailed(val reason: String) : UniFirmwareUpdateError()
    data object ChecksumFailed : UniFirmwareUpdateError()
    data object DisconnectedDuringTransfer : UniFirmwareUpdateError()
    data object RebootTimeout : UniFirmwareUpdateError()
    /**
     * Both versions go through formatVersion() in the message.
     */
    data class VersionMismatch(val expected: UniSoftVersion, val actual: UniSoftVersion) : UniFirmwareUpdateError()
    data object TransferRejected : UniFirmwareUpdateError()
    /** This device is not the telescope operator. */
    data object NotOperator : UniFirmwareUpdateError()
    /** The firmware file was not found. */
    data object NoFirmwareFile : UniFirmwareUpdateError()
    /** The telescope reported a failure; [unicoreStatus] is the raw status
     *  string it returned, if any. */
    data class TelescopeReportedFailure(val unicoreStatus: String?) : UniFirmwareUpdateError()
    /**
     * An empty or null unicoreStatus in TelescopeReportedFailure falls back to FW-007; otherwise
     * the raw status is its code.
     */
    data object Cancelled : UniFirmwareUpdateError()
    /**
     * The reason is used verbatim as the message, with code FW-999.
     */
    data class Unknown(val reason: String) : UniFirmwareUpdateError()
}
