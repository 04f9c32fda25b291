package app.discovery

import android.os.Bundle
import app.telescope.protocol.EnumNames
import app.telescope.protocol.Message

class AfdResultHandler(
    private val afdData: Message,
    private val owner: ObsaLinManager,
) {

    /**
     * Reads the result, logs success or failure to analytics, and stores it in
     * currentState.afdInfo.
     */
    fun handle() {
        var isSuccess = true
        // Nested result table; absent when its offset is 0
        val afdSimpleStream = afdData.b(8).takeIf { it != 0 }
            ?.let { byteStream ->
                Message(1).apply {
                    c(afdData.a(byteStream + afdData.a), afdData.b)
                }
            }
        val afdFailureDetails = ArrayList<Any>()
        synchronized(owner.lock) {
            // The frame centre is captured under the lock and written back to currentState at the
            // end.
            val oldRa = owner.currentFrame.value.info.centerFov.ra
            val oldDec = owner.currentFrame.value.info.centerFov.dec
            // The message must carry the nested table; if its offset was 0, the !! throws here.
            val statusOffset = afdSimpleStream!!.b(4)
            // A missing status field (offset 0) counts as failure, just like a zero status byte.
            if (statusOffset == 0 || afdSimpleStream.b.get(statusOffset + afdSimpleStream.a).toInt() == 0) {
                isSuccess = false
                (AnalyticsTracker.instanceProvider.get() as AnalyticsTracker).addDeviceInfo(Bundle().apply {
                    putDouble("ra", afdSimpleStream.value)
                    putDouble("dec", afdSimpleStream.scale)
                    putBoolean("is_tracking", owner.currentState.systemState.isTracking())
                    val errorOffset = afdSimpleStream.b(12)
                    val errorCode: Byte = if (errorOffset != 0) {
                        afdSimpleStream.b.get(errorOffset + afdSimpleStream.a)
                    } else {
                        0
                    }
                    // Codes with no name, including negative bytes, are logged as their number.
                    putString("e", EnumNames.names.getOrNull(errorCode.toInt()) ?: errorCode.toString())
                }, "afd_failed")
            } else {
                (AnalyticsTracker.instanceProvider.get() as AnalyticsTracker).addDeviceInfo(Bundle().apply {
                    putDouble("ra", afdSimpleStream.value)
                    putDouble("dec", afdSimpleStream.scale)
                    putBoolean("is_tracking", owner.currentState.systemState.isTracking())
                    putString("e", "")
                }, "afd_success")
            }
            logGeneral("onAFD (${owner.currentState.configuration})->(false)")
            owner.currentState.afdInfo.apply {
                status = isSuccess
                currentRa = afdSimpleStream.value
                currentDec = afdSimpleStream.scale
                // Always an empty list here.
                starDetectedMap = afdFailureDetails
            }
            owner.currentState.ra = oldRa
            owner.currentState.dec = oldDec
            owner.currentState.configuration = false
        }
        // Called after the lock is released.
        ObsaLinManager.enqueueJob(owner)
    }
}
