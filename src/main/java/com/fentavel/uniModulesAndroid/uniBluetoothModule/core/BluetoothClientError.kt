/*
 * Defines the closed set of failures the Bluetooth client throws, each an Exception subclass with
 * a fixed or caller-built message, so a when over BluetoothClientError can cover every case.
 */
package com.fentavel.uniModulesAndroid.uniBluetoothModule.core

import java.util.UUID

/**
 * The message is passed to Exception and also overrides its message property, so both report the
 * same text.
 */
sealed class BluetoothClientError(override val message: String?) : Exception(message) {
    class BluetoothNotReady : BluetoothClientError("Bluetooth not ready yet.")
    class BluetoothUnavailable : BluetoothClientError("Bluetooth is not available or not powered on.")
    /**
     * The message embeds the peripheral UUID that could not be found.
     */
    class PeripheralNotFound(peripheralID: UUID) :
        BluetoothClientError("Peripheral with UUID $peripheralID not found.")
    class CharacteristicDiscoveryFailed : BluetoothClientError("Characteristic discovery failed.")
    class ServiceDiscoveryFailed : BluetoothClientError("Service discovery failed.")
    /**
     * This case has no message, so message is null.
     */
    class ConnectionFailed protected constructor() : BluetoothClientError(null)
    class InvalidCharacteristic : BluetoothClientError("Invalid characteristic.")
    /**
     * The message is exactly the info string the caller passes; ClientCommandHandler passes
     * strings of the form "Invalid command: …".
     */
    class InvalidCommand(info: String) : BluetoothClientError(info)
    class ReadFailed : BluetoothClientError("Failed to read data from characteristic.")
    class WriteFailed : BluetoothClientError("Failed to write data to characteristic.")
    /**
     * ConnectWithTimeout throws this when a connection attempt runs past its time budget.
     */
    class Timeout : BluetoothClientError("The operation timed out.")
    class AutoReconnectFailed protected constructor() : BluetoothClientError(null)
    class Unknown protected constructor() : BluetoothClientError(null)
}
