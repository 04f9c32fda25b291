package app.firmware.stm

/**
 * Result of one sync attempt.
 *
 * @property nextOffset offset to continue from, or null when there is none
 * @property deviceWasBusy whether the device was busy
 */
data class Resync(
    val nextOffset: Int?,
    val deviceWasBusy: Boolean,
)
