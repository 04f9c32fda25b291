/*
 * Lists the failures of flashing through an STM32 bootloader, from reading the file to sync, erase
 * and write. Only Timeout and NackReceived take the command, and NackReceived uses it as the whole
 * message.
 */
package com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal

abstract class STMFirmwareUpdateError(message: String) : Exception(message) {
    class FileReadError : STMFirmwareUpdateError("Failed to read firmware file")
    class Timeout(command: String) : STMFirmwareUpdateError("Timeout waiting for response: $command")
    class NackReceived(command: String) : STMFirmwareUpdateError(command)
    class SyncFailed : STMFirmwareUpdateError("Failed to sync with STM32 bootloader")
    class EraseFailed : STMFirmwareUpdateError("Failed to erase memory")
    class WriteFailed(message: String) : STMFirmwareUpdateError(message)
}
