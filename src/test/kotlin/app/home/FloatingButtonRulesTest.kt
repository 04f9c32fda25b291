package app.home

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import app.actions.ActiveSheet
import app.actions.AppPresentationCoordinator
import app.floatingbutton.updateButtonState
import button.live.ButtonLiveType
import device.ConnectionState
import device.DeviceType
import device.JobType
import device.UniDevice
import device.UniDeviceJob
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.appKoin

/** What home's floating button shows and opens for each kind of main device. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FloatingButtonRulesTest {

    @get:Rule
    val koin = appKoin()

    @After
    fun reset() {
        AppPresentationCoordinator.mutablePresentedHomeSheet.value = null
        AppPresentationCoordinator.observationRequested.value = false
    }

    @Test
    fun aTapOpensTheFirmwareUpdateOfASelectedBinocularAndTheLiveViewOfATelescope() {
        FloatingButtonAction(null)()
        assertNull(AppPresentationCoordinator.activeSheet.value)

        FloatingButtonAction(UniDevice(type = DeviceType.ENVISION, isSelected = true))()
        assertEquals(ActiveSheet.EnvisionFirmwareUpdate, AppPresentationCoordinator.activeSheet.value)

        AppPresentationCoordinator.mutablePresentedHomeSheet.value = null
        FloatingButtonAction(UniDevice(type = DeviceType.TELESCOPE, isSelected = true))()
        assertEquals(ActiveSheet.FirmwareUpdate, AppPresentationCoordinator.activeSheet.value)

        AppPresentationCoordinator.mutablePresentedHomeSheet.value = null
        FloatingButtonAction(UniDevice(type = DeviceType.TELESCOPE))()
        assertNull(AppPresentationCoordinator.activeSheet.value)
        assertTrue(AppPresentationCoordinator.observationRequested.value)
    }

    @Test
    fun aTelescopesJobWaitsWhileAWarningShowsAndAnOfflineDeviceHidesTheButton() {
        val visible = mutableStateOf(false)
        val type = mutableStateOf(ButtonLiveType.None)
        val warning = mutableStateOf(true)
        val tracking = UniDevice(type = DeviceType.TELESCOPE, status = ConnectionState.CONNECTED, currentJob = UniDeviceJob(JobType.TRACKING_PROGRESS))
        updateButtonState(visible, type, warning, tracking)
        assertTrue(visible.value)
        assertEquals(ButtonLiveType.None, type.value)

        warning.value = false
        updateButtonState(visible, type, warning, tracking)
        assertEquals(ButtonLiveType.TrackingProgress, type.value)

        updateButtonState(visible, type, warning, tracking.copy(status = ConnectionState.DISCONNECTED))
        assertFalse(visible.value)
    }
}
