package app.firmware

/** A device's firmware can run the app's jobs once the device has reported its version. */
fun isFirmwareSupported(firmwareVersion: Int?): Boolean = firmwareVersion != null
