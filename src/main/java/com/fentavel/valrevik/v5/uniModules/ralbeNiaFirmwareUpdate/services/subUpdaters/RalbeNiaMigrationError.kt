package com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters

/**
 * Why the bootloader migration refused to start, or failed.
 *
 * Every variant except [WriteFailed] reports the device as untouched.
 * Only [WriteFailed] is retryable: run it again.
 */
sealed class RalbeNiaMigrationError(message: String) : Exception(message) {

    /** True when nothing was written to the device. */
    abstract fun isDeviceUntouched(): Boolean

    /** True when running the migration again is the remedy. */
    abstract fun isRetryable(): Boolean

    /** The device already runs this bootloader version. */
    class AlreadyOnThisVersion(version: String)
        : RalbeNiaMigrationError("the device already runs bootloader $version — nothing to gain, nothing written") {
        override fun isDeviceUntouched(): Boolean = true
        override fun isRetryable(): Boolean = false
    }

    /** Battery level unknown or too low for a flash write. */
    class BatteryUnsafe(level: Int?)
        : RalbeNiaMigrationError("battery ${level?.let { "$it%" } ?: "unknown"} — not enough to survive a flash write") {
        /**
         * A null level yields "unknown" in the message and is refused the same way as a low level.
         */
        override fun isDeviceUntouched(): Boolean = true
        override fun isRetryable(): Boolean = false
    }

    /** A precondition could not be established, so nothing is written. */
    class Unproven(what: String)
        : RalbeNiaMigrationError("could not establish $what — refusing to write on an irreversible path") {
        /**
         * Like the other refusals, this reports the device as untouched and not retryable. A rerun
         * does not help until the precondition can be established.
         */
        override fun isDeviceUntouched(): Boolean = true
        override fun isRetryable(): Boolean = false
    }

    /** The USB cable is connected. */
    class UsbConnected
        : RalbeNiaMigrationError("the USB cable is connected — unplug it before migrating") {
        override fun isDeviceUntouched(): Boolean = true
        override fun isRetryable(): Boolean = false
    }

    /**
     * This is the only variant reporting that the device may have been written, and the only one
     * marked retryable. Its message says a rerun is idempotent.
     */
    class WriteFailed(reason: String)
        : RalbeNiaMigrationError("the bootloader write failed ($reason) — run it again, the gesture is idempotent") {
        override fun isDeviceUntouched(): Boolean = false
        override fun isRetryable(): Boolean = true
    }
}
