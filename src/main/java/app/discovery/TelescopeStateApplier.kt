/*
 * Decodes one telescope-state message into the manager's currentState and currentFrame, then
 * schedules frame processing. Fields come from fieldOffset, where zero means absent. Most absent
 * scalars and timers reset to zero, while absent focus and downgrade tables keep their previous
 * values. The battery and pipeline bytes are decoded before the lock is taken. Under
 * controller.lock, transitions are found by comparing the stored systemState with the newly read
 * mask before that mask is written. After the lock, enqueueJob, a FrameUpdateJob on ioScope and
 * startWorker run in that order.
 */
package app.discovery

import android.os.Bundle
import app.filelog.LogCategory
import app.status.SessionStatus
import app.status.SessionStatusWrapper
import app.telescope.protocol.Message
import app.util2.AppUtils
import com.fentavel.unicore.core.EVFocusPosition
import com.fentavel.unicore.core.EVMinDowngradeVersion
import com.fentavel.unicore.core.EVSystemState
import kotlinx.coroutines.launch

/**
 * Applies a received telescope-state update to the [ObsaLinManager].
 *
 * Decodes the [Message] buffer and updates the various state
 * components (system state, battery, pipeline mode, focus position, session
 * status, timers, min downgrade version, …) under the state-manager lock, then
 * enqueues the frame update job on the I/O scope.
 */
class TelescopeStateApplier(
    private val message: Message,
    private val manager: ObsaLinManager,
) {
    fun apply() {

        // frameSource.state is set outside controller.lock from the raw byte of field 6, the same
        // field that is later decoded as the pipeline mode.
        val frameSource = AppController.getInstance().frameSource
        val `_o` = this.message.fieldOffset(6)
        val p6: Byte = if (`_o` != 0) this.message.buffer.get(this.message.position + `_o`) else 0
        if (p6.toInt() == 2 && frameSource.state.toInt() != 2) {
            synchronized(frameSource.lock, {
            })
        }
        frameSource.state = p6
        val batteryStateOff = this.message.fieldOffset(8)
        var p7: Byte = 0
        if (batteryStateOff != 0) {
            p7 = this.message.buffer.get(this.message.position + batteryStateOff)
        }
        /**
         * Décode la valeur reçue pour en faire un état batterie
         */
        var b: BatteryState
        // An absent field leaves p7 at 0, so it reads as EMPTY; any value above 6 or below 0 gives
        // UNKNOWN.
        when (p7) {
            0.toByte() -> b = BatteryState.EMPTY
            5.toByte() -> b = BatteryState.FULL
            4.toByte() -> b = BatteryState.LESS_THAN_THREE_QUARTER
            3.toByte() -> b = BatteryState.LESS_THAN_HALF
            2.toByte() -> b = BatteryState.LESS_THAN_ONE_QUARTER
            1.toByte() -> b = BatteryState.LOW
            6.toByte() -> b = BatteryState.ERROR
            else -> b = BatteryState.UNKNOWN
        }
        // The battery level is derived from the decimal digits of the raw byte,
        // rounded on the last digit.
        val bat = (this.message.fieldOffset(22))
        val p22: Byte = if (bat != 0) this.message.buffer.get(this.message.position + bat) else 0
        // The byte is signed, so its decimal text has one to four characters, from "0" up to "127"
        // or "-128".
        val battery = p22.toString()
        val chars = battery.toMutableList()
        val ints = chars.map { Character.getNumericValue(it) }.toIntArray()
        // The last digit rounds the level to a multiple of five: 0 to 2 rounds down to 0, 3 to 6
        // rounds to 5, and 7 to 9 carries one into the tens digit.
        val (initTab, initValue) = if (ints.last() >= 0 && ints.last() < 3) {
            Pair(0, 0)
        } else if (3 <= ints.last() && ints.last() < 7) {
            Pair(0, 5)
        } else if (7 <= ints.last() && ints.last() < 10) {
            Pair(1, 0)
        } else {
            Pair(0, 0)
        }
        var batteryLevel = initValue
        // Examples: 4 gives 5, 2 gives 0, 8 gives 10, 43 gives 40 + 5 = 45, 47 gives (4 + 1) * 10
        // = 50, and any three-character value such as 100 gives 100.
        when (ints.size) {
            1 -> {
                if (initTab > 0) {
                    batteryLevel = 10
                }
            }
            2 -> {
                batteryLevel = initValue + (ints.first() + initTab) * 10
            }
            3 -> {
                batteryLevel = 100
            }
            else -> {
                batteryLevel = 0
            }
        }
        // Field 6 is read again for the pipeline mode. Codes 7 and 11 have no case and, like any
        // unlisted value, give UNKNOWN; an absent field gives NONE.
        val pipe = this.message.fieldOffset(6)
        var p6pipe: Byte = 0
        if (pipe != 0) {
            p6pipe = this.message.buffer.get(this.message.position + pipe)
        }

        var pipelineMode : ViewMode
        when (p6pipe) {
            0.toByte() -> pipelineMode = ViewMode.NONE
            1.toByte() -> pipelineMode = ViewMode.LIVE_VIEW
            2.toByte() -> pipelineMode = ViewMode.ENHANCED_VISION
            3.toByte() -> pipelineMode = ViewMode.SCIENCE
            4.toByte() -> pipelineMode = ViewMode.RAW
            5.toByte() -> pipelineMode = ViewMode.SOURCE
            6.toByte() -> pipelineMode = ViewMode.NULL
            8.toByte() -> pipelineMode = ViewMode.PLANET
            10.toByte() -> pipelineMode = ViewMode.PLANETEV
            12.toByte() -> pipelineMode = ViewMode.SUN
            9.toByte() -> pipelineMode = ViewMode.MOON
            14.toByte() -> pipelineMode = ViewMode.SUNEV
            13.toByte() -> pipelineMode = ViewMode.MOONEV
            15.toByte() -> pipelineMode = ViewMode.SNAKE
            16.toByte() -> pipelineMode = ViewMode.SATELLITE
            else -> pipelineMode = ViewMode.UNKNOWN
        }


        val controller = manager
        // Everything from here to the time request at the end runs while holding controller.lock.
        kotlin.synchronized(controller.lock, {
            val `state$iv` = this.message.fieldOffset(4)
            var t = 0L
            if (`state$iv` != 0) {
                // The 32-bit mask is widened to Long and masked with 0xFFFFFFFF so it stays
                // unsigned, so a raw -1 becomes 4294967295.
                t = this.message.buffer.getInt(this.message.position + `state$iv`).toLong() and 0xFFFFFFFFL
            }
            // previousSystemState holds the newly received mask, and prev is the stored state it
            // is compared against.
            val previousSystemState = EVSystemState(t)
            val prev = controller.currentState.systemState


            // start_tracking fires when hasBit32 turns on. align_failed fires when hasBit16 turns
            // off while hasBit32 is also off in the new mask.
            if (prev.hasBit32() != previousSystemState.hasBit32() || prev.hasBit16() != previousSystemState.hasBit16()) {
                if (!prev.hasBit32() && previousSystemState.hasBit32()) {
                    AnalyticsTracker.getInstance().logEvent("start_tracking")
                }
                if (prev.hasBit16() && !previousSystemState.hasBit16() && !previousSystemState.hasBit32()) {
                    AnalyticsTracker.getInstance().logEvent("align_failed")
                }
            }

            // In LIVE_VIEW, the frame source is flushed and frameInfo.ready is forced to false. In
            // any other mode, ready keeps its current value, which is written back through
            // info.ready further down.
            var shouldVw = false
            if (pipelineMode == ViewMode.LIVE_VIEW) {
                shouldVw = false
                AppController.getInstance().frameSource.flush()
            } else {
                shouldVw = controller.currentFrame.frameInfo.ready
            }
            val info = controller.currentFrame.frameInfo


            val px = this.message.fieldOffset(16)
            var cameraLabel: String? = null
            if (px != 0) {
                cameraLabel = this.message.readString(this.message.position + px)
            }
            // A non-empty label at field 16 becomes productId; the field is read a second time to
            // get it. A missing or empty label falls back to the stored currentState.productId.
            // Because productID is assigned below with !!, one of the two must be non-null.
            var productId = cameraLabel
            if (cameraLabel != null && cameraLabel!!.length > 0) {
                val p16n = this.message.fieldOffset(16)
                productId = null
                if (p16n != 0) {
                    productId = this.message.readString(this.message.position + p16n)
                }
            } else {
                productId = controller.currentState.productId
            }

            val imageProcessingState = controller.currentFrame.imageProcessingState
            val stateMaskImg = this.message.fieldOffset(12)
            // Both masks are unsigned: 16 bits from field 12 and 8 bits from field 32, and each is
            // zero when its field is absent.
            imageProcessingState.stateMask = if (stateMaskImg != 0) this.message.buffer.getShort(this.message.position + stateMaskImg).toInt() and 0xFFFF else 0
            val ispState = controller.currentFrame.ispImageProcessingState
            val offsetValue = this.message.fieldOffset(32)
            ispState.stateMask = if (offsetValue != 0) this.message.buffer.get(this.message.position + offsetValue).toInt() and 0xFF else 0
            info.ready = shouldVw
            // goToInfo is cleared when hasBit16 or hasBit256 turns on in the new mask compared
            // with prev.
            if (!prev.hasBit16() && previousSystemState.hasBit16()) {
                controller.currentState.goToInfo = null
            }

            if (!prev.hasBit256() && previousSystemState.hasBit256()) {
                controller.currentState.goToInfo = null
            }
            val state = controller.currentState

            val systemState = state.systemState
            val p4v = this.message.fieldOffset(4)
            // The stored system mask is written only after all the transition checks above have
            // compared prev with the new mask.
            systemState.stateMask = if (p4v != 0) this.message.buffer.getInt(this.message.position + p4v).toLong() and 0xFFFFFFFFL else 0
            val visualState = controller.currentState.visualState
            val p24 = this.message.fieldOffset(24)
            // The visual-state mask is an unsigned 16-bit value from field 24, and it is zero when
            // that field is absent.
            visualState.stateMask = if (p24 != 0) this.message.buffer.getShort(this.message.position + p24).toInt() and 0xFFFF else 0
            controller.currentState.batteryState = b
            controller.currentState.batteryLevel = batteryLevel
            // On a mode change, paused is cleared and analytics logs the old and new mode names.
            // This has to come before the assignment below so that previous_mode still holds the
            // old mode.
            if (controller.currentState.pipelineMode != pipelineMode) {
                controller.currentState.paused = false
                val bundle = Bundle().apply {
                    putString("previous_mode", controller.currentState.pipelineMode.name)
                    putString("new_mode", pipelineMode.name)
                }
                AnalyticsTracker.getInstance().addDeviceInfo(bundle, "pipeline_mode_change")
            }
            controller.currentState.pipelineMode = pipelineMode
            run {
                val nameOff = this.message.fieldOffset(10)
                var hostName: String? = null
                if (nameOff != 0) {
                    hostName = this.message.readString(this.message.position + nameOff)
                }
                // An absent hostname is stored as an empty string.
                controller.currentState.masterHostName = hostName ?: ""
            }

            // When the logic version is known and is V1_2 or later, a masterHostName that differs
            // from the app's deviceLabel sets enabled to false. This code never sets enabled back
            // to true.
            if (controller.currentState.ixranixLogicVersion != GeoStatus.UNKNOWN) {
                if (controller.currentState.ixranixLogicVersion.compareTo(GeoStatus.V1_2) >= 0) {
                    if (AppController.getInstance().deviceLabel != controller.currentState.masterHostName) {
                        AppUtils.logError("device name not match masterHostName => ${AppController.getInstance().deviceLabel} vs ${controller.currentState.masterHostName}", LogCategory.GENERAL)
                        controller.currentState.enabled = false
                    }
                }
            }

            // hasBit256 in the new mask clears locked; otherwise locked keeps its value.
            if (controller.currentState.systemState.hasBit256()) {
                controller.currentState.locked = false
            }

            val zoomOff = this.message.fieldOffset(14)
            // Zoom is a 32-bit float from field 14, and it is 0.0 when that field is absent.
            controller.currentState.zoom = if (zoomOff != 0) this.message.buffer.getFloat(this.message.position + zoomOff) else 0.0f
            controller.currentState.productID = productId!!
            val calOff = this.message.fieldOffset(34)
            // The table at field 34 gives pb1 from any nonzero byte and three unsigned 16-bit
            // counters. When the table is absent, systemInfo still gets a wrapper around null.
            val calIdMessage = if (calOff != 0) {
                Message(22).also { it.init(this.message.indirect(this.message.position + calOff), this.message.buffer) }
            } else {
                null
            }
            val calToadcast = if (calIdMessage != null) {
                val p4Ev = calIdMessage.fieldOffset(4)
                val p6Ev = calIdMessage.fieldOffset(6)
                val p8Ev = calIdMessage.fieldOffset(8)
                val p10Ev = calIdMessage.fieldOffset(10)
                SessionStatus(
                        pb1 = if (p4Ev != 0) calIdMessage.buffer.get(calIdMessage.position + p4Ev) != 0.toByte() else false,
                        pb2 = if (p6Ev != 0) calIdMessage.buffer.getShort(calIdMessage.position + p6Ev).toInt() and 0xFFFF else 0,
                        currentSessionFrame = if (p8Ev != 0) calIdMessage.buffer.getShort(calIdMessage.position + p8Ev).toInt() and 0xFFFF else 0,
                        totalSessionFrame = if (p10Ev != 0) calIdMessage.buffer.getShort(calIdMessage.position + p10Ev).toInt() and 0xFFFF else 0,
                )
            } else {
                null
            }
            controller.currentState.systemInfo = SessionStatusWrapper(calToadcast)
            // Filesink timer, reset to zero when the sub-message is absent.
            val filesinkTimer = controller.currentState.filesinkTimer
            // getRequest supplies the filesink start and end as 64-bit values, and each missing
            // field gives 0 on its own.
            run {
                val filesinkRequestMessage  = this.message.getRequest()
                if (filesinkRequestMessage != null) {
                    val p4Filesink = filesinkRequestMessage.fieldOffset(4)
                    val p6Filesink = filesinkRequestMessage.fieldOffset(6)
                    filesinkTimer.startTime = if (p4Filesink != 0) filesinkRequestMessage.buffer.getLong(filesinkRequestMessage.position + p4Filesink) else 0L
                    filesinkTimer.endTime = if (p6Filesink != 0) filesinkRequestMessage.buffer.getLong(filesinkRequestMessage.position + p6Filesink) else 0L

                } else {
                    filesinkTimer.startTime = 0L
                    filesinkTimer.endTime = 0L
                }
            }

            // Pipeline timer, reset to zero when the sub-message is absent.
            val pipelineTimer = controller.currentState.pipelineTimer
            // getInfo feeds the pipeline timer in the same way: two 64-bit values, each 0 when its
            // field is missing.
            run {
                val pipelineProcessAckReplyMessage  = this.message.getInfo()

                if (pipelineProcessAckReplyMessage != null) {
                    val p4Timer = pipelineProcessAckReplyMessage.fieldOffset(4)
                    val p6Timer = pipelineProcessAckReplyMessage.fieldOffset(6)
                    pipelineTimer.startTime = if (p4Timer != 0) pipelineProcessAckReplyMessage.buffer.getLong(pipelineProcessAckReplyMessage.position + p4Timer) else 0L
                    pipelineTimer.endTime = if (p6Timer != 0) pipelineProcessAckReplyMessage.buffer.getLong(pipelineProcessAckReplyMessage.position + p6Timer) else 0L
                } else {
                    pipelineTimer.startTime = 0L
                    pipelineTimer.endTime = 0L

                }
            }

            run {
                // The focus position is two signed 16-bit values read without masking. Unlike the
                // timers, an absent table at field 26 keeps the previous currentFocusPosition.
                val focusOff = this.message.fieldOffset(26)
                val focuserPositionMessage = if (focusOff != 0) {
                    Message(10).also { it.init(this.message.indirect(this.message.position + focusOff), this.message.buffer) }
                } else {
                    null
                }
                if (focuserPositionMessage != null) {
                    val p4focuserPositionMessage = focuserPositionMessage.fieldOffset(4)
                    val p6focuserPositionMessage = focuserPositionMessage.fieldOffset(6)
                    controller.currentState
                        .currentFocusPosition =
                            EVFocusPosition(
                                if (p4focuserPositionMessage != 0) focuserPositionMessage.buffer.getShort(focuserPositionMessage.position + p4focuserPositionMessage) else 0,
                                if (p6focuserPositionMessage != 0) focuserPositionMessage.buffer.getShort(focuserPositionMessage.position + p6focuserPositionMessage) else 0,
                        )
                }
            }

            run {
                // The minimum downgrade version has two unsigned 16-bit parts from the table at
                // field 30, and an absent table keeps the previous value.
                val minDowngradeOff = this.message.fieldOffset(30)
                val minDowngradeVersionMessage = if (minDowngradeOff != 0) {
                    Message(17).also { it.init(this.message.indirect(this.message.position + minDowngradeOff), this.message.buffer) }
                } else {
                    null
                }
                if (minDowngradeVersionMessage != null) {
                    val p4minDowngradeVersion = minDowngradeVersionMessage.fieldOffset(4)
                    val p6minDowngradeVersion = minDowngradeVersionMessage.fieldOffset(6)
                    controller.currentState
                        .ixranixMinDowngradeVersion =
                            EVMinDowngradeVersion(
                                if (p4minDowngradeVersion != 0) minDowngradeVersionMessage.buffer.getShort(
                                    minDowngradeVersionMessage.position + p4minDowngradeVersion
                                ).toInt() and 0xFFFF else 0,
                                if (p6minDowngradeVersion != 0) minDowngradeVersionMessage.buffer.getShort(
                                    minDowngradeVersionMessage.position + p6minDowngradeVersion
                                ).toInt() and 0xFFFF else 0,
                        )
                }
            }



        // This check runs after every field has been stored. When hasBit32 is set and hasBit8 is
        // not, an enabled state with a logic version below V3_0 and a paused controller sends
        // sendTimeRequest(8). It then clears controller.paused, which is separate from
        // currentState.paused, so the request does not repeat until paused is set again.
        if (!controller.currentState.systemState.hasBit8()
            && controller.currentState.systemState.hasBit32()
        ) {

            val stateY = controller.currentState
            if (stateY.enabled && controller.paused &&
                (stateY.ixranixLogicVersion.compareTo(GeoStatus.V3_0) < 0)
            ) {
                TelescopeCommands().sendTimeRequest(8)
                controller.paused = false
            }
        }

        })

        // Follow-up work starts only after controller.lock has been released.
        ObsaLinManager.enqueueJob(controller)
        controller.ioScope.launch(block = launchable(FrameUpdateJob(controller, null)))

        ObsaLinManager.startWorker(controller)
    }
}
