package app.home

import android.graphics.SurfaceTexture
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.onAllNodesWithText
import androidx.core.view.children
import app.discovery.AppController
import app.devices.DevicesStateStore
import com.fentavel.valrevik.AppTestRunner
import device.DeviceType
import device.JobType
import device.UniDevice
import device.UniDeviceJob
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config
import testing.HomeStartTest
import testing.InstalledAppPackageManager
import testing.startAtHome

/**
 * Picture-in-picture (job 61): while the connected telescope runs a tracking job, home's floating
 * overlay opens the PiP window with the job under way, and its surface goes to the decoder (no EGL
 * renderer runs, so the stream is not published through VideoStreamManager).
 */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
class PipWindowTest : HomeStartTest() {

    @Test
    fun theTelescopesTrackingJobOpensThePictureInPictureWindowOverHome() {
        val scenario = compose.startAtHome()
        val telescope = UniDevice(type = DeviceType.TELESCOPE, name = "Valrevik-3")
        telescope.currentJob = UniDeviceJob(JobType.TRACKING_PROGRESS, "M 42")
        GlobalContext.get().get<DevicesStateStore>().markConnected(telescope)
        compose.waitUntil(10_000) { compose.onAllNodesWithText("TRACKING_PROGRESS", substring = true).fetchSemanticsNodes().isNotEmpty() }

        // Its TextureView hands its texture to the decoder, which draws the telescope's frames there.
        var pipView: TextureView? = null
        scenario.onActivity { pipView = textureViews(it.window.decorView).single() }
        pipView!!.surfaceTextureListener!!.onSurfaceTextureAvailable(SurfaceTexture(0), 400, 300)
        assertNotNull(AppController.getInstance().screenModel.surface)
    }

    private fun textureViews(view: View): List<TextureView> =
        if (view is TextureView) listOf(view) else (view as? ViewGroup)?.children?.flatMap { textureViews(it) }?.toList().orEmpty()
}
