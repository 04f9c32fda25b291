package app.connection

/**
 * Why the add-device flow can't find or link a device: the radio is off, a permission is missing,
 * the phone lacks the hardware, the link dropped, or the attempt failed ([ConnectionFailed]).
 */
sealed class ConnectionState

/** Bluetooth is switched off. */
object BluetoothOff : ConnectionState()

/** Wi-Fi is switched off. */
object WifiDisabled : ConnectionState()

/** The user refused the Bluetooth or nearby-devices permission. */
object PermissionDenied : ConnectionState()

/** The phone has no Bluetooth LE. */
object Unsupported : ConnectionState()

/** The link to the device dropped. */
object Disconnected : ConnectionState()
