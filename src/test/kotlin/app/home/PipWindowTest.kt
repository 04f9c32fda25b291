package app.home

import android.graphics.SurfaceTexture
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.layout.LayoutInfo
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import androidx.core.view.children
import app.discovery.AppController
import app.devices.DevicesStateStore
import app.pip.PipController
import com.fentavel.valrevik.AppTestRunner
import device.DeviceType
import device.JobType
import device.UniDevice
import device.UniDeviceJob
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSurface
import telescope.TelescopeStandIn
import testing.connectTelescope
import testing.until
import testing.HomeStartTest
import testing.InstalledAppPackageManager
import testing.startAtHome

/**
 * Picture-in-picture: while the connected telescope runs a tracking job, home's floating
 * overlay opens the PiP window (its live label), and its surface goes to the decoder (no EGL
 * renderer runs, so the stream is not published through VideoStreamManager); the telescope stand-in's frames
 * are drawn into the window's texture, and the window fades in once they stream; its X closes it.
 */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
class PipWindowTest : HomeStartTest() {

    @Test
    fun theTelescopesTrackingJobOpensThePictureInPictureWindowOverHomeWithItsFrames() {
        val standIn = TelescopeStandIn("127.0.0.1")
        try {
            val telescope = UniDevice(type = DeviceType.TELESCOPE, name = standIn.networkName)
            telescope.currentJob = UniDeviceJob(JobType.TRACKING_PROGRESS, "M 42")
            GlobalContext.get().get<DevicesStateStore>().markConnected(telescope)
            connectTelescope(standIn)
            val scenario = compose.startAtHome()
            compose.waitUntil(10_000) { compose.onAllNodesWithText("LIVE").fetchSemanticsNodes().isNotEmpty() }
            assertTrue(compose.onAllNodesWithText("Telescope").fetchSemanticsNodes().isNotEmpty())
            // No frame yet: the window stays transparent.
            assertTrue(windowFaded())

            // Robolectric draws no hardware layer, so the test makes the TextureView's texture calls.
            var pipView: TextureView? = null
            scenario.onActivity { pipView = textureViews(it.window.decorView).single() }
            val texture = SurfaceTexture(0)
            val listener = pipView!!.surfaceTextureListener!!
            listener.onSurfaceTextureAvailable(texture, 400, 300)
            val screen = AppController.getInstance().screenModel
            repeat(3) {
                val before = screen.count
                standIn.sendFrame(standIn.exposure())
                assertTrue(until(5_000) { screen.count > before && screen.rendering })
                // The telescope's picture went into the window's own texture; the view reports each update.
                assertSame(texture, Shadow.extract<ShadowSurface>(screen.surface).surfaceTexture)
                listener.onSurfaceTextureUpdated(texture)
            }
            compose.waitUntil(5_000) { !windowFaded() }

            // The window's X (its only 22 dp button) closes it for the user.
            val closeSize = with(compose.density) { 22.dp.roundToPx() }
            val buttons = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().map { it.size.width == closeSize && it.size.height == closeSize }
            assertEquals(1, buttons.count { it })
            compose.onAllNodes(hasClickAction())[buttons.indexOf(true)].performClick()
            compose.waitUntil(5_000) { compose.onAllNodesWithText("LIVE").fetchSemanticsNodes().isEmpty() }
            assertTrue(GlobalContext.get().get<PipController>().closedByUserFlow.value)
            // Its view gone, the window lets the view release its texture, and the decoder's surface on it is released.
            val surface = screen.surface!!
            assertTrue(listener.onSurfaceTextureDestroyed(texture))
            assertFalse(surface.isValid)
        } finally {
            standIn.close()
        }
    }

    /** Whether a layer of alpha 0 (the window's fade) stands above the window's label. */
    private fun windowFaded(): Boolean {
        var info: LayoutInfo? = compose.onAllNodesWithText("LIVE").fetchSemanticsNodes().first().layoutInfo
        while (info != null) {
            if (info.getModifierInfo().any { "alpha=0.0," in it.modifier.toString() }) return true
            info = info.parentInfo
        }
        return false
    }

    private fun textureViews(view: View): List<TextureView> =
        if (view is TextureView) listOf(view) else (view as? ViewGroup)?.children?.flatMap { textureViews(it) }?.toList().orEmpty()
}
