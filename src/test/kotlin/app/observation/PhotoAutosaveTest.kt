package app.observation

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.discovery.AddListenerJob
import app.discovery.AnalyticsTracker
import app.discovery.AppController
import app.discovery.ViewMode
import com.fentavel.unicore.core.ObsaLin
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Leaving Enhanced Vision autosaves its frame: PhotoViewModel runs SaveFrameCoroutine, which asks
 * the telescope for the observing mode just left (command 51) on the command pipeline.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PhotoAutosaveTest {

    @Test
    fun leavingEnhancedVisionQueuesTheObservingModeCommand() {
        val controller = AppController.getInstance()
        controller.evToken = byteArrayOf(7, 8)
        // As the app's start does (ValreVikApplication): analytics on, listening to the state.
        val tracker = AnalyticsTracker.INSTANCE_HOLDER.get()
        tracker.firebaseAnalytics = FirebaseAnalytics.getInstance(ApplicationProvider.getApplicationContext())
        tracker.initialized = true
        AddListenerJob(controller.stateManager, tracker)()
        val viewModel = PhotoViewModel(ApplicationProvider.getApplicationContext())
        viewModel.onStateChanged(ObsaLin(pipelineMode = ViewMode.ENHANCED_VISION), ObsaLin(pipelineMode = ViewMode.LIVE_VIEW))
        val queue = controller.pipelineState
        val deadline = System.currentTimeMillis() + 5000
        var command = synchronized(queue.pendingCommands) { queue.pendingCommands.firstOrNull { it.type == 51 } }
        while (command == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            command = synchronized(queue.pendingCommands) { queue.pendingCommands.firstOrNull { it.type == 51 } }
        }
        assertNotNull(command)
    }
}
