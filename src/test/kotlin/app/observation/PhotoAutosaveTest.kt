package app.observation

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.discovery.AppController
import app.discovery.ViewMode
import app.storage3.SettingKey
import app.storage3.UserPreferencesStore
import com.fentavel.unicore.core.ObsaLin
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.appKoin
import testing.awaitQueuedCommand
import testing.startAnalyticsAsTheAppDoes

/**
 * Leaving Enhanced Vision autosaves its frame, unless the observation settings' auto-save is off:
 * PhotoViewModel runs SaveFrameCoroutine, which asks the telescope for the observing mode just left
 * (command 51) on the command pipeline.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PhotoAutosaveTest {

    @get:Rule
    val koin = appKoin()

    @Test
    fun leavingEnhancedVisionQueuesTheObservingModeCommand() {
        val controller = AppController.getInstance()
        controller.evToken = byteArrayOf(7, 8)
        startAnalyticsAsTheAppDoes(ApplicationProvider.getApplicationContext())
        val viewModel = PhotoViewModel(ApplicationProvider.getApplicationContext())
        // With auto-save turned off in the observation settings, nothing is saved.
        GlobalContext.get().get<UserPreferencesStore>().setBoolean(SettingKey.ObservationAutoSaveEnabled, false)
        viewModel.onStateChanged(ObsaLin(pipelineMode = ViewMode.ENHANCED_VISION), ObsaLin(pipelineMode = ViewMode.LIVE_VIEW))
        assertNull(awaitQueuedCommand(51))
        GlobalContext.get().get<UserPreferencesStore>().setBoolean(SettingKey.ObservationAutoSaveEnabled, true)
        viewModel.onStateChanged(ObsaLin(pipelineMode = ViewMode.ENHANCED_VISION), ObsaLin(pipelineMode = ViewMode.LIVE_VIEW))
        val command = awaitQueuedCommand(51)
        assertNotNull(command)
    }
}
