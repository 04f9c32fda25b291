/*
 * Handles the result of an AFD run by reading a nested result table from the message and logging
 * an analytics event, "afd_success" or "afd_failed", with its ra/dec values. It then writes the
 * outcome into owner.currentState.afdInfo and clears afdRunning. The event and the state update
 * happen inside owner.lock. The owner's next job is queued only after the lock is released.
 */
package app.discovery

import android.os.Bundle
import app.telescope.protocol.EnumNames
import app.telescope.protocol.Message
import com.fentavel.unicore.core.EVStarDetected

class AfdResultHandler(
    private val afdData: Message,
    private val owner: ObsaLinManager,
) {

    fun handle() {
        var isSuccess = true
        // Nested result table; absent when its offset is 0
        val afdSimpleStream = afdData.fieldOffset(8).takeIf { it != 0 }
            ?.let { byteStream ->
                Message(1).apply {
                    init(afdData.indirect(byteStream + afdData.position), afdData.buffer)
                }
            }
        // Passed on as starDetectedMap, but nothing in handle() adds to it.
        val afdFailureDetails = ArrayList<EVStarDetected>()
        synchronized(owner.lock) {
            // The frame's field-of-view centre is read before the update, then written back to
            // currentState.ra/dec at the end of the lock.
            val oldRa = owner.currentFrame.frameInfo.metadata.centerFOV.ra
            val oldDec = owner.currentFrame.frameInfo.metadata.centerFOV.dec
            // The nested table must be present here: the !! throws if field 8 had offset 0.
            val statusOffset = afdSimpleStream!!.fieldOffset(4)
            // A missing status field (offset 0) and a stored status byte of 0 both count as
            // failure; any non-zero byte is success.
            if (statusOffset == 0 || afdSimpleStream.buffer.get(statusOffset + afdSimpleStream.position).toInt() == 0) {
                isSuccess = false
                (AnalyticsTracker.instanceProvider.get() as AnalyticsTracker).addDeviceInfo(Bundle().apply {
                    putDouble("ra", afdSimpleStream.value)
                    putDouble("dec", afdSimpleStream.scale)
                    putBoolean("is_tracking", owner.currentState.systemState.isTracking())
                    val errorOffset = afdSimpleStream.fieldOffset(12)
                    // A missing error field reports code 0, the same as a stored 0.
                    val errorCode: Byte = if (errorOffset != 0) {
                        afdSimpleStream.buffer.get(errorOffset + afdSimpleStream.position)
                    } else {
                        0
                    }
                    // Codes outside the name table fall back to their number, so code 42 with a
                    // shorter table is logged as "42".
                    putString("e", EnumNames.FieldRecognitionErrors.getOrNull(errorCode.toInt()) ?: errorCode.toString())
                }, "afd_failed")
            } else {
                (AnalyticsTracker.instanceProvider.get() as AnalyticsTracker).addDeviceInfo(Bundle().apply {
                    putDouble("ra", afdSimpleStream.value)
                    putDouble("dec", afdSimpleStream.scale)
                    putBoolean("is_tracking", owner.currentState.systemState.isTracking())
                    putString("e", "")
                }, "afd_success")
            }
            logGeneral("onAFD (${owner.currentState.afdRunning})->(false)")
            owner.currentState.afdInfo.apply {
                status = isSuccess
                currentRa = afdSimpleStream.value
                currentDec = afdSimpleStream.scale
                starDetectedMap = afdFailureDetails
            }
            owner.currentState.ra = oldRa
            owner.currentState.dec = oldDec
            owner.currentState.afdRunning = false
        }
        // Called outside synchronized so the queued job does not run while this handler still
        // holds owner.lock.
        ObsaLinManager.enqueueJob(owner)
    }
}
