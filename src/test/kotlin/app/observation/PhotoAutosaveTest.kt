package app.observation

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.discovery.AppController
import app.discovery.ViewMode
import com.fentavel.unicore.core.ObsaLin
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.awaitQueuedCommand
import testing.startAnalyticsAsTheAppDoes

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
        startAnalyticsAsTheAppDoes(ApplicationProvider.getApplicationContext())
        val viewModel = PhotoViewModel(ApplicationProvider.getApplicationContext())
        viewModel.onStateChanged(ObsaLin(pipelineMode = ViewMode.ENHANCED_VISION), ObsaLin(pipelineMode = ViewMode.LIVE_VIEW))
        val command = awaitQueuedCommand(51)
        assertNotNull(command)
    }
}
