/*
 * Models the firmware-update screen as a closed set of states, some carrying progress, a count of
 * components awaiting power-on, or an error code. errorCodeOrNull returns a code only for the two
 * failure states, and isInProgress separates running states from idle, successful and failed ones.
 */
package com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models

/**
 * Observable state of the firmware-update screen.
 */
sealed class RalbeNiaFirmwareUpdateScreenState {
    data object Idle : RalbeNiaFirmwareUpdateScreenState()

    data object Verifying : RalbeNiaFirmwareUpdateScreenState()

    data class Downloading(val progress: Double) : RalbeNiaFirmwareUpdateScreenState()

    data class DownloadFailed(val errorCode: String) : RalbeNiaFirmwareUpdateScreenState()

    data class Updating(val progress: Double) : RalbeNiaFirmwareUpdateScreenState()

    data object Rebooting : RalbeNiaFirmwareUpdateScreenState()

    /** Components still awaiting power-on. */
    data class AwaitingPowerOn(val remainingComponents: Int) : RalbeNiaFirmwareUpdateScreenState()

    data object Success : RalbeNiaFirmwareUpdateScreenState()

    data class Failed(val errorCode: String) : RalbeNiaFirmwareUpdateScreenState()

    /** The error code, when the state carries one (else null). */
    fun errorCodeOrNull(): String? = when (this) {
        is DownloadFailed -> errorCode
        is Failed -> errorCode
        else -> null
    }

    /**
     * The when has no else branch, so a new subclass will not compile until it is placed in one of
     * these two lists.
     */
    val isInProgress: Boolean
        get() = when (this) {
            is Downloading, is Updating, Rebooting, is AwaitingPowerOn, Verifying -> true
            Idle, is DownloadFailed, Success, is Failed -> false
        }
}
