package app.firmware.stm

/**
 * One stall measured during a sync.
 *
 * @property offset offset where the stall was detected
 * @property sector sector containing [offset]
 * @property silenceMs how long the link stayed silent, in milliseconds
 * @property cause cause of the stall
 * @property resumedAt offset at which the transfer resumed
 * @property deviceWasBusy whether the device was busy
 */
data class Stall(
    val offset: Int,
    val sector: Int,
    val silenceMs: Long,
    val cause: String,
    val resumedAt: Int,
    val deviceWasBusy: Boolean,
    val gap: Int,
)
