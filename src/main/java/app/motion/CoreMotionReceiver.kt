package app.motion

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.filelog.AppLogger
import app.filelog.LogCategory
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.android.gms.location.ActivityRecognitionResult

/**
 * Case 2 of the R8-merged app.bluetooth.gatt.MultiReceiver, moved out of it: [StopDetector]'s
 * activity-recognition receiver; [target] is the StopDetector whose motionState it sets.
 */
class CoreMotionReceiver(var target: Any?) : BroadcastReceiver() {
    // The result extra may arrive either as a ByteArray, which is deserialized, or as an
    // ActivityRecognitionResult object. If neither is present, the last element of the
    // result list is used.
    override fun onReceive(context: Context?, intent: Intent?) {
        val result = ActivityRecognitionResult.hasResult(intent!!)
        val resultData = if (result) {
            intent.extras?.get("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT")
        } else null

        val extracted = when (resultData) {
            is ByteArray -> SafeParcelableSerializer.deserializeFromBytes(resultData, ActivityRecognitionResult.CREATOR) as ActivityRecognitionResult
            is ActivityRecognitionResult -> resultData
            else -> null
        }

        val recognitionResult = extracted
            ?: ActivityRecognitionResult.extractResult(intent)

        if (recognitionResult != null) {
            // The first entry is taken as the top activity.
            val topActivity = recognitionResult.probableActivities[0]
            val type = topActivity.type
            val confidence = topActivity.confidence

            // Below 50 counts as low, so a confidence of 49 gives Unknown and 50 passes.
            val lowConfidence = confidence < 50
            // Types 4 and 5 always map to Unknown, whatever their confidence. Only type 3
            // maps to Stopped.
            val ignored = type == 4 || type == 5

            val motionState = when {
                lowConfidence || ignored -> MotionState.Unknown
                type == 3 -> MotionState.Stopped
                else -> MotionState.Moving
            }

            (target as StopDetector).motionState = motionState
            AppLogger.logDebug("[UniStopDetector] activity update — type: $type, confidence: $confidence → ${(target as StopDetector).motionState.label}", LogCategory.EnvisionFollowMode)
        }
    }
}
