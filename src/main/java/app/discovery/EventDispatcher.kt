/*
 * Routes each telescope event by its numeric code to the link manager, the analytics tracker, the
 * firmware upload trace or the log. The stored flag splits the work: link manager calls for codes
 * 0, 1, 2, 4, 5, 6, 8 and 9 run only for live events, while the analytics bundles are built for
 * both live and stored events and carry a "stored" boolean. Analytics for codes 3 to 8 is sent
 * only while the link manager's current state is enabled; codes 10, 13, 14 and 15 send analytics
 * without that check. Code 17 records its trace and notifies the link manager whatever the stored
 * flag, and codes with no branch get only the verbose log line.
 */
package app.discovery

import android.os.Bundle
import app.util2.AppUtils
import core.BaseDispatcher
import firmware.FirmwareUploadTrace
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.telescope.protocol.EnumNames
import app.telescope.protocol.Message

/**
 * Router central qui traite les messages d'événements reçus du télescope.
 */
object EventDispatcher : BaseDispatcher() {

    /**
     * Traite un événement. [stored] vaut vrai pour un événement conservé par le
     * télescope et transmis après coup.
     */
    fun dispatch(message: Message, stored: Boolean) {
        // Les événements 17 (upload firmware) ont leur propre trace plus bas.
        if (message.code != 17.toByte()) AppUtils.logVerbose(
            "Receive event of type : " + (EnumNames.EventNames.getOrNull(message.code.toInt())
                ?: "Unknown(" + message.code + ")") + (if (stored) " (stored)" else "")
        )
        // Code 1 hands the decoded system info to the link manager, but only for a live event; a
        // stored copy is dropped entirely.
        if (message.getCode() == 1.toByte()) {
            if (!stored) AppController.Companion.get().linkManager.updateSystemInfo(
                message.systemInfo()
            )
        } else if (message.getCode() == 0.toByte()) {
            // Code 0 events go into the link manager's queue as the whole message rather than
            // being decoded here; stored ones are ignored.
            if (!stored) AppController.Companion.get().linkManager.enqueueStateEvent(
                message
            )
        } else if (message.getCode() == 2.toByte()) {
            if (!stored) AppController.Companion.get().linkManager.enqueueStatusEvent(
                message
            )
        } else if (message.code == 3.toByte()) {
            // Code 3 sends a bundle with one-letter keys: t is the duration, l is the state mapped
            // through the LogLevels table, and m is the name. The verbose log below runs even when
            // analytics is disabled.
            if (AppController.Companion.get().linkManager.currentState.enabled) {
                val evSettings = message.settings
                val bundle = Bundle()
                bundle.putLong("t", evSettings.duration)
                bundle.putString("l", EnumNames.LogLevels.get(evSettings.state.toInt()))
                bundle.putString("m", evSettings.name)
                bundle.putBoolean("stored", stored)
                AnalyticsTracker.Companion.get().addDeviceInfo(bundle, "evsle")
            }
            AppUtils.logVerbose(
                "t: " + message.settings.duration
                        + ", l: " + EnumNames.LogLevels.get(message.settings.state.toInt())
                        + ", m: " + message.settings.name
            )
        } else if (message.getCode() == 4.toByte()) {
            // The raw stop reason id is kept because onStopReason takes both the id and its name.
            // The name from the StopReasons table must be non-null for a live event, since it is
            // passed with !!.
            val stopReasonId = message.getStopReason()
            val stopReason = EnumNames.StopReasons.get(stopReasonId.toInt())
            if (AppController.Companion.get().linkManager.currentState.enabled) {
                val bundle = Bundle()
                bundle.putString("n", stopReason)
                bundle.putBoolean("stored", stored)
                // Codes 4 and 5 share the event name "evswarning" and the key "n", so analytics
                // tells them apart only by the name value.
                AnalyticsTracker.Companion.get().addDeviceInfo(bundle, "evswarning")
            }
            if (!stored) AppController.Companion.get().linkManager.onStopReason(
                stopReasonId, stopReason!!
            )
        } else if (message.getCode() == 5.toByte()) {
            // Code 5 follows the same pattern as code 4, using the TrackingStates table, and
            // requires a non-null name for a live event.
            val trackingStateId = message.getTrackingState()
            val trackingState = EnumNames.TrackingStates.get(trackingStateId.toInt())
            if (AppController.Companion.get().linkManager.currentState.enabled) {
                val bundle = Bundle()
                bundle.putString("n", trackingState)
                bundle.putBoolean("stored", stored)
                AnalyticsTracker.Companion.get().addDeviceInfo(bundle, "evswarning")
            }
            if (!stored) AppController.Companion.get().linkManager.onTrackingState(
                trackingStateId, trackingState!!
            )
        } else if (message.getCode() == 8.toByte()) {
            // Code 8 reads its problem state with getTrackingState and names it with the
            // TrackingStates table, as code 5 does. The stacking count goes both to analytics and
            // to onStackingProblem.
            val motionState = message.getTrackingState()
            val motionStateName = EnumNames.TrackingStates.get(motionState.toInt())
            val nbSPB = message.stackingCount
            if (AppController.Companion.get().linkManager.currentState.enabled) {
                val bundle = Bundle()
                bundle.putString("pb", motionStateName)
                bundle.putInt("nbspb", nbSPB)
                bundle.putBoolean("stored", stored)
                AnalyticsTracker.Companion.get().addDeviceInfo(bundle, "stacking_pb")
            }
            // Les états 8 et 9 ne sont pas remontés au gestionnaire de liaison.
            if (!stored && motionState != 8.toByte() && motionState != 9.toByte()) AppController.Companion.get().linkManager.onStackingProblem(
                motionState,
                motionStateName!!,
                nbSPB
            )
        } else if (message.getCode() == 6.toByte()) {
            // Code 6 reports the end of a stacking session. The same stopStacking values feed both
            // the analytics bundle and the EVStackInfo built below.
            val stopStacking = message.getStopStacking()
            if (AppController.Companion.get().linkManager.currentState.enabled) {
                val bundle = Bundle()
                bundle.putDouble("ra", stopStacking.payload.rightAscension)
                bundle.putDouble("dec", stopStacking.payload.declination)
                bundle.putLong("nbt", stopStacking.getSPBCount().toLong())
                bundle.putLong("nbd", stopStacking.getSPBDropped().toLong())
                bundle.putDouble("fs", stopStacking.getFinalStatus())
                bundle.putLong("ts", stopStacking.getFinalTrackingState().toLong())
                // The stacking duration goes to analytics as a Long but into EVStackInfo as a
                // Double.
                bundle.putLong("d", stopStacking.getStackingDuration().toLong())
                bundle.putLong("item_id", stopStacking.getObjectId().toLong())
                bundle.putBoolean("stored", stored)
                AnalyticsTracker.Companion.get().addDeviceInfo(bundle, "stacking_stop")
            }
            // The link manager is told to stop only for a live event.
            if (!stored) {
                // EVStackInfo also includes the analytics tracker's current device info, taken at
                // the moment the event is handled.
                val stackInfo = EVStackInfo(
                    stopStacking.payload.rightAscension,
                    stopStacking.payload.declination,
                    stopStacking.getSPBCount(),
                    stopStacking.getSPBDropped(),
                    stopStacking.getFinalStatus(),
                    stopStacking.getFinalTrackingState(),
                    stopStacking.getStackingDuration().toDouble(),
                    stopStacking.getObjectId(),
                    AnalyticsTracker.Companion.get().deviceInfo()
                )
                // For a live code 6 event, stop on the link manager is called whether or not
                // analytics is enabled.
                AppController.Companion.get().linkManager.stop(stackInfo)
            }
        } else if (message.getCode() == 7.toByte()) {
            // Code 7 only produces analytics, with the error code mapped through
            // FieldRecognitionErrors; a live event does not reach the link manager.
            val alignmentInfo = message.getAlignmentInfo()
            if (AppController.Companion.get().linkManager.currentState.enabled) {
                val bundle = Bundle()
                bundle.putDouble("ra", alignmentInfo.rightAscension)
                bundle.putDouble("dec", alignmentInfo.declination)
                bundle.putBoolean("s", alignmentInfo.success)
                bundle.putString(
                    "e",
                    EnumNames.FieldRecognitionErrors.get(alignmentInfo.getError().toInt())
                )
                bundle.putBoolean("stored", stored)
                AnalyticsTracker.Companion.get().addDeviceInfo(bundle, "align_info")
            }
        } else if (message.getCode() == 9.toByte()) {
            // Code 9 is handled only when live: a stored upload status is neither logged nor
            // refreshed.
            if (!stored) {
                var uploadStatus = message.getUploadStatus()
                val uploadState = uploadStatus.getUploadState()
                AppUtils.logInfo("UploadStatus: " + EnumNames.UploadStates.get(uploadState.toInt()))
                uploadStatus = message.getUploadStatus()
                // A refresh is launched only when progress is an exact multiple of 10. For
                // example, progress 30 triggers one, and 35 does not.
                val progress = uploadStatus.getProgress()
                // Rafraîchissement à chaque palier de 10.
                if (progress % 10L == 0L) GlobalScope.launch {
                    // The refresh runs in a GlobalScope coroutine, so dispatch returns without
                    // waiting for it, and several refreshes can be in flight at once.
                    AppController.Companion.get().linkManager.refreshUploadStatus()
                }
            }
        } else if (message.getCode() == 10.toByte()) {
            // Code 10 sends analytics without checking the enabled state. The whole bundle,
            // including its stored flag, is also written to the verbose log.
            val focusCheck = message.getFocusCheck()
            val bundle = Bundle()
            bundle.putBoolean("s", focusCheck.status)
            bundle.putByte("q", focusCheck.getQuality())
            bundle.putDouble("p", focusCheck.getPosition())
            bundle.putInt("p_step", focusCheck.getPositionStep())
            bundle.putByte("e", focusCheck.getError())
            bundle.putByte("ft", focusCheck.getFt())
            bundle.putByte("f_type", focusCheck.getFType())
            bundle.putByte("f_task", focusCheck.getFTask())
            bundle.putBoolean("stored", stored)
            AppUtils.logVerbose("FocusCheckInfo: " + focusCheck.status + " and " + bundle)
            AnalyticsTracker.Companion.get().addDeviceInfo(bundle, "focus_check_info")
        } else if (message.getCode() == 17.toByte()) {
            // For code 17, a null transfer event leaves no trace at all, because the generic
            // verbose log line at the top skips this code.
            val transfer = message.getTransferEvent()
            if (transfer != null) {
                AppUtils.logInfo(
                    "[Firmware Upload] status=" + transfer.status
                            + ", received=" + transfer.counter
                            + "/" + transfer.size
                            + ", elapsed=" + transfer.total + "ms"
                )

                // Trace consolidée de l'upload, y compris pour les événements stockés.
                FirmwareUploadTrace.record(
                    transfer.status,
                    EnumNames.FirmwareUploadStatuses.getOrNull(transfer.status)
                        ?: "Unknown(" + transfer.status + ")",
                    transfer.counter,
                    transfer.size,
                    transfer.total,
                    stored
                )

                // Unlike the other link manager calls, this one also runs for stored events; the
                // stored flag is passed along, so the link manager can tell them apart.
                AppController.Companion.get().linkManager.onTransferProgress(
                    transfer.status, transfer.counter, transfer.size, transfer.total, stored
                )
            }
        } else if (message.getCode() == 13.toByte()) {
            // Code 13 analytics is sent under the name "autofocus_result" and only when the
            // decoded result is non-null.
            val gotoResult = message.getGotoResult()
            if (gotoResult != null) {
                val bundle = Bundle()
                bundle.putString(
                    "status",
                    EnumNames.ResultCodes.get(gotoResult.getResultStatus())
                )
                bundle.putDouble("d_micron", gotoResult.dMicron)
                bundle.putDouble("r2", gotoResult.getR2())
                bundle.putDouble("final_micron", gotoResult.getFinalMicron())
                bundle.putInt("final_step", gotoResult.getFinalStep())
                bundle.putBoolean("stored", stored)
                AnalyticsTracker.Companion.get().addDeviceInfo(bundle, "autofocus_result")
            }
        } else if (message.getCode() == 14.toByte()) {
            // Code 14 sends analytics only when the decoded result is non-null, and does not check
            // the enabled state.
            val gotoBodyResult = message.getGotoBodyResult()
            if (gotoBodyResult != null) {
                val bundle = Bundle()
                // The type byte is sent as its decimal string. For example, byte 3 becomes "3",
                // and a negative byte keeps its minus sign.
                bundle.putString("type", gotoBodyResult.getType().toInt().toString())
                bundle.putDouble("accel_alt", gotoBodyResult.getAccelAlt())
                bundle.putDouble("target_alt", gotoBodyResult.getTargetAlt())
                bundle.putBoolean("afd_used", gotoBodyResult.isAfdUsed())
                bundle.putBoolean("gradient_success", gotoBodyResult.isGradientSuccess())
                bundle.putInt("gradient_attempts", gotoBodyResult.getGradientAttempts())
                bundle.putInt(
                    "find_circle_successes",
                    gotoBodyResult.getFindCircleSuccesses()
                )
                bundle.putBoolean("stored", stored)
                AnalyticsTracker.Companion.get().addDeviceInfo(bundle, "goto_body_info")
            }
        } else if (message.getCode() == 15.toByte()) {
            // Code 15 follows the same pattern as code 14: it is skipped when the decoded value is
            // null, sent without the enabled check, and has its mode and fail reason bytes stored
            // as decimal strings.
            val trackingCircleInfo = message.getTrackingCircleInfo()
            if (trackingCircleInfo != null) {
                val bundle = Bundle()
                bundle.putString("mode", trackingCircleInfo.getMode().toInt().toString())
                bundle.putString(
                    "fail_reason", trackingCircleInfo.getFailReason().toInt().toString()
                )
                bundle.putDouble("max_over_mean", trackingCircleInfo.getMaxOverMean())
                bundle.putDouble("contrast_ratio", trackingCircleInfo.getContrastRatio())
                bundle.putDouble("found_radius", trackingCircleInfo.getFoundRadius())
                bundle.putDouble(
                    "expected_radius",
                    trackingCircleInfo.getExpectedRadius()
                )
                bundle.putBoolean("stored", stored)
                AnalyticsTracker.Companion.get().addDeviceInfo(
                    bundle,
                    "tracking_circle_info"
                )
            }
        }
    }
}
