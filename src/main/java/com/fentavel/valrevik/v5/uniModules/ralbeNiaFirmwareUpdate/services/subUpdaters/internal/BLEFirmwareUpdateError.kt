/*
 * Defines the two failures a BLE firmware upload can raise, each message starting with its own
 * fixed text.
 */
package com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal

abstract class BLEFirmwareUpdateError(message: String) : Exception(message) {
    internal class FirmwareFileReadError : BLEFirmwareUpdateError("Failed to read firmware .zip file")
    internal class UploadFailed(msg: String) : BLEFirmwareUpdateError("BLE update failed: $msg")
}
