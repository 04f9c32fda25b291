/*
 * Sealed exception whose six subclasses each name one way a transfer can fail, so a catch or an
 * exhaustive when can branch on the kind.
 */
package com.fentavel.uniModulesAndroid.uniFenneRexBT.models

sealed class PFTransferError : Exception() {
    class DeviceBusy : PFTransferError()
    class UnknownTask : PFTransferError()
    class TaskCancelled : PFTransferError()
    class DeviceDisconnected : PFTransferError()
    class MaxRetriesReached : PFTransferError()
    class NoSenderConfigured : PFTransferError()

    /**
     * Each subclass gets its fixed text here, and the when needs no else branch because the class
     * is sealed.
     */
    final override val message: String
        get() = when (this) {
            is DeviceBusy -> "Device is busy with another transfer"
            is UnknownTask -> "Task not found"
            is TaskCancelled -> "Transfer was cancelled"
            is DeviceDisconnected -> "Device disconnected during transfer"
            is MaxRetriesReached -> "Maximum retry attempts reached"
            is NoSenderConfigured -> "No packet sender configured"
        }
}
