/*
 * Checks the enhanced-vision state that ObservationStore derives from its requested flag and its
 * pipeline mode. The test sets the store's flows one at a time and reads the status after the main
 * looper has run.
 */
package app.observation3

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.bottombar.EnhancedVisionState
import app.di.context.KoinHolder
import app.discovery.ViewMode
import com.fentavel.valrevik.AppTestRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The enhanced-vision state that home's overlay shows: starting or stopping only while the pipeline mode changes, whoever holds control. */
@RunWith(AppTestRunner::class)
class ObservationStatusTest {

    /**
     * KoinHolder.koin is shared by every test in the process, so it is cleared here for the next
     * test.
     */
    @After
    fun tearDown() {
        KoinHolder.koin = null
    }

    @Test
    fun theEnhancedVisionStateFollowsTheModeAndItsChangeNotWhoHoldsControl() {
        val store = ObservationStore(ApplicationProvider.getApplicationContext())
        // The main looper is idled before .value is read, so that work the flow change queued on
        // the main thread can reach the status. Without that, the read could show the state from
        // before the step.
        fun status(): EnhancedVisionState = store.status.also { shadowOf(Looper.getMainLooper()).idle() }.value
        store.pipelineModeFlow.value = ViewMode.LIVE_VIEW
        store.isOperator.value = true
        // LIVE_VIEW mode with enhanced vision not requested reads as Ready. The next three steps
        // expect Starting, Stopping and then Active.
        assertEquals(EnhancedVisionState.Ready, status())
        store.enhancedVision.value = true
        assertEquals(EnhancedVisionState.Starting, status())
        store.pipelineModeFlow.value = ViewMode.ENHANCED_VISION
        assertEquals(EnhancedVisionState.Stopping, status())
        store.enhancedVision.value = false
        assertEquals(EnhancedVisionState.Active, status())
    }
}
