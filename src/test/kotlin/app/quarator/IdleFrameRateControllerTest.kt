package app.quarator

import android.app.Application
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** After an interaction and 10 s without another, the idle check applies the idle state and tells the caller. */
@RunWith(RobolectricTestRunner::class)
// Instrumented so that the idle check reads the looper's clock.
@Config(application = Application::class, instrumentedPackages = ["app.quarator.IdleFrameRate"])
class IdleFrameRateControllerTest {

    @Test
    fun idleCheckAppliesIdleAndCallsOnIdleFired() {
        var fired = 0
        IdleFrameRateController.onUserInteraction({}, 60f, 10f, { fired++ })

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))

        assertTrue(IdleFrameRateController.idleApplied.value as Boolean)
        assertEquals(1, fired)
    }
}
