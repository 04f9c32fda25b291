package app.navigation

import android.app.Application
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.SurfaceHolder
import androidx.test.core.app.ApplicationProvider
import app.render.TouchPhase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The sky map's surface creates the renderer through the scene coordinator, and a pan drags the sky. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SkyMapPanTest {

    @Test
    fun panDragsTheSkyUnderTheFinger() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val scene = SceneCoordinator(context)
        val bridge = scene.renderBridge

        // The 800 by 600 size passed here matches the frame that SurfaceHolderOf reports.
        assertTrue(bridge.configure(SurfaceHolderOf(Surface(SurfaceTexture(false))), 800, 600, bridge.assetsPath!!))
        assertTrue(scene.terrainReady)
        val renderer = bridge.renderer
        assertNotNull(renderer)
        // Point (400, 300) is the middle of the 800 by 600 view; its right ascension and
        // declination are kept to be found again after the pan.
        val centre = renderer!!.screenPointToRaDec(400f, 300f)!!

        // A drag of 100 px right and 40 px down, from the centre to (500, 340).
        bridge.panInput(400f, 300f, TouchPhase.BEGAN)
        bridge.panInput(500f, 340f, TouchPhase.CHANGED)
        bridge.panInput(500f, 340f, TouchPhase.ENDED)

        val moved = renderer.raDecToScreenPoint(centre.first, centre.second)!!
        // The remembered sky point must now sit under the finger at (500, 340), within 2 px on
        // each axis.
        assertEquals(500f, moved.first, 2f)
        assertEquals(340f, moved.second, 2f)
        assertTrue(bridge.renderFrame(1.0))
        // The test made this renderer itself, so it destroys it.
        renderer.destroy()
    }
}

/** Robolectric's SurfaceView has no surface; the sky view's holder hands this one to the renderer. */
internal class SurfaceHolderOf(private val surface: Surface) : SurfaceHolder {
    override fun getSurface() = surface
    /**
     * Matches the size passed to configure; the remaining members ignore their input, and
     * lockCanvas returns null.
     */
    override fun getSurfaceFrame() = Rect(0, 0, 800, 600)
    override fun isCreating() = false
    override fun addCallback(callback: SurfaceHolder.Callback?) {}
    override fun removeCallback(callback: SurfaceHolder.Callback?) {}
    override fun setType(type: Int) {}
    override fun setFixedSize(width: Int, height: Int) {}
    override fun setSizeFromLayout() {}
    override fun setFormat(format: Int) {}
    override fun setKeepScreenOn(screenOn: Boolean) {}
    override fun lockCanvas(): Canvas? = null
    override fun lockCanvas(dirty: Rect?): Canvas? = null
    override fun unlockCanvasAndPost(canvas: Canvas?) {}
}
