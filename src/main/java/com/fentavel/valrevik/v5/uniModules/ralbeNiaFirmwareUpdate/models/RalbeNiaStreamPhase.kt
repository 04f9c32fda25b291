/*
 * Names the stages a streamed update reports; only DeviceBusy carries data, an attempt number and
 * its "of" count.
 */
package com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models

sealed interface RalbeNiaStreamPhase {
    data class DeviceBusy(val attempt: Int, val of: Int) : RalbeNiaStreamPhase
    data object Transferring : RalbeNiaStreamPhase
    data object Transferred : RalbeNiaStreamPhase
    data object Installing : RalbeNiaStreamPhase
    data object Applying : RalbeNiaStreamPhase
}
