/*
 * Drives a CoreMotionReceiver wired to a StopDetector with intents built as activity recognition
 * delivers them, and checks the motion state the detector holds after each. The confident update
 * comes first, so the second assertion shows that a weak update replaces the stopped vote rather
 * than leaving it.
 */
package app.motion

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.DetectedActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The activity updates that StopDetector subscribes to set its motion vote through its receiver. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CoreMotionReceiverTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    /** An update as activity recognition delivers it: the result serialized into the intent. */
    private fun update(type: Int, confidence: Int) = Intent("com.fentavel.valrevik.v5.envision.MOTION_UPDATES").apply {
        // Both updates carry the same times, so only the activity's confidence differs between
        // them.
        val result = ActivityRecognitionResult(DetectedActivity(type, confidence), 1_000L, 1_000L)
        putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT", SafeParcelableSerializer.serializeToBytes(result))
    }

    @Test
    fun aConfidentStillUpdateVotesStoppedAndAWeakOneUnknown() {
        val detector = StopDetector(context)
        val receiver = CoreMotionReceiver(detector)

        receiver.onReceive(context, update(DetectedActivity.STILL, 80))
        assertEquals(MotionState.Stopped, detector.motionState)

        // With 80 voting stopped and 49 unknown, the confidence cut lies above 49 and at most 80.
        receiver.onReceive(context, update(DetectedActivity.STILL, 49))
        assertEquals(MotionState.Unknown, detector.motionState)
    }
}
