/*
 * Exceptions for the steps of a terrestrial transfer to the binocular, with one subclass per
 * failing step so callers can match the step with when. Most subclasses are classes, so each throw
 * creates a new instance, while ViewPointLoadFailed is one shared object. The cases for a missing
 * device, missing data or cancellation carry fixed text and no cause. The send and load failures
 * either take message and cause from the caller or wrap the underlying exception.
 */
package com.fentavel.valrevik.v5.uniModules.ralbeNia.errors

/**
 * Specific error classes for terrestrial transfer operations
 */
sealed class RalbeNiaTerrestrialTransferError(message: String?, cause: Throwable?) : Exception(message, cause) {

    /**
     * Fixed message and null cause; it takes no input from the caller.
     */
    class DeviceNotConnected: RalbeNiaTerrestrialTransferError("Binocular not connected", null)
    class NoFenneRexData: RalbeNiaTerrestrialTransferError("Terrain data is not available yet", null)
    class LocationSendFailed(message: String?, cause: Throwable?): RalbeNiaTerrestrialTransferError(message, cause)
    class LocationFetchFailed(message: String?, cause: Throwable?): RalbeNiaTerrestrialTransferError(message, cause)
    class TimestampSendFailed(message: String?, cause: Throwable?): RalbeNiaTerrestrialTransferError(message, cause)
    /**
     * Message and cause are both null, so message returns null for this case.
     */
    class SilhouetteProcessingFailed protected constructor(): RalbeNiaTerrestrialTransferError(null, null)
    /**
     * The text embeds e.message, so an exception without a message gives "Silhouette send failed:
     * null". e itself becomes the cause.
     */
    class SilhouetteSendFailed(e: Exception): RalbeNiaTerrestrialTransferError("Silhouette send failed: ${e.message}", e)
    class PoiFilteringFailed protected constructor(): RalbeNiaTerrestrialTransferError(null, null)
    /**
     * Same pattern as SilhouetteSendFailed: the underlying message is prefixed and the underlying
     * exception is kept as the cause.
     */
    class PoiSendFailed(underlying: Exception): RalbeNiaTerrestrialTransferError("POI send failed: ${underlying.message}", underlying)
    class CalibrationCommandSendFailed(underlying: Exception): RalbeNiaTerrestrialTransferError("Calibration command send failed: ${underlying.message}", underlying)
    /**
     * Passes message and cause through unchanged, like the other cases that take (message, cause).
     */
    class FlushSendFailed(message: String?, cause: Throwable?): RalbeNiaTerrestrialTransferError(message, cause)
    class Cancelled: RalbeNiaTerrestrialTransferError("Transfer cancelled", null)
    class TerrainLoadFailed(message: String?, cause: Throwable?): RalbeNiaTerrestrialTransferError(message, cause)
    /** The FenneRex viewpoint of the fix did not load (EnvisionTransferSender.prepare, step 2). */
    object ViewPointLoadFailed: RalbeNiaTerrestrialTransferError("FenneRex viewpoint could not be loaded", null)
}
