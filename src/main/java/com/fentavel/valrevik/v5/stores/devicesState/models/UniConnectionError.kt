package com.fentavel.valrevik.v5.stores.devicesState.models

/**
 * Connection errors for intuitive UI display and particular handling — 9 cases.
 */
sealed class UniConnectionError(
) : Exception() {
    /** Device cannot be found or reached */
    data object BluetoothPeripheralLost : UniConnectionError()

    /** Wi-Fi credentials were wrong */
    data object PasswordIncorrect : UniConnectionError()

    /** Device requires a password that wasn't provided */
    data object PasswordRequired : UniConnectionError()

    /** Telescope server did not respond */
    data object TelescopeNotResponding : UniConnectionError()

    /** Connection timed out */
    data object Timeout : UniConnectionError()

    /** Unknown connection error */
    data class Unknown(val details: String) : UniConnectionError()

    /** User cancelled the connection process */
    data object UserCancelled : UniConnectionError()

    /** Generic Wi-Fi connection failure */
    data object WifiConnectionFailed : UniConnectionError()

    /** Wi-Fi is not enabled on the device */
    data object WifiDisabled : UniConnectionError()
}
