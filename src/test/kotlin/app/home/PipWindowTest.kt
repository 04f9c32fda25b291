package app.home

import androidx.compose.ui.test.onAllNodesWithText
import app.devices.DevicesStateStore
import com.fentavel.valrevik.AppTestRunner
import device.DeviceType
import device.JobType
import device.UniDevice
import device.UniDeviceJob
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config
import testing.HomeStartTest
import testing.InstalledAppPackageManager
import testing.startAtHome

/**
 * Picture-in-picture (job 61): while the connected telescope runs a tracking job, home's floating
 * overlay opens the PiP window with the job under way. No video renderer runs here (it draws
 * through EGL), so the window opens with its state and no stream.
 */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
class PipWindowTest : HomeStartTest() {

    @Test
    fun theTelescopesTrackingJobOpensThePictureInPictureWindowOverHome() {
        compose.startAtHome()
        val telescope = UniDevice(type = DeviceType.TELESCOPE, name = "Valrevik-3")
        telescope.currentJob = UniDeviceJob(JobType.TRACKING_PROGRESS, "M 42")
        GlobalContext.get().get<DevicesStateStore>().markConnected(telescope)
        compose.waitUntil(10_000) { compose.onAllNodesWithText("TRACKING_PROGRESS", substring = true).fetchSemanticsNodes().isNotEmpty() }
    }
}
