/*
 * Drives QuaratorSurfaceView with synthetic MotionEvents and checks the renderer's camera through
 * its screen-to-RA/Dec conversions. A drag must move the sky under the finger, and a spread must
 * zoom. A tap near an object loaded through a scene packet must select its id on the
 * SceneCoordinator. In compass mode, a drag must leave the camera still, and a pinch must change
 * CompassSkyState's field of view instead. When a photo-tap intercept claims a tap, nothing is
 * selected.
 */
package app.render

import android.app.Application
import android.graphics.SurfaceTexture
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.Surface
import androidx.test.core.app.ApplicationProvider
import app.alignment.CompassSkyState
import app.astro.ObjectType
import app.astro2.CelestialObjectSnapshot
import app.astro2.TimeUpdate
import app.quarator.snapshot.buildSceneFlatBuffer
import app.di.context.KoinHolder
import app.navigation.SceneCoordinator
import app.navigation.SurfaceHolderOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import reflect.StringUtils
import testing.appKoin
import java.time.Duration

/**
 * The sky view as BGFXComposeView creates it: its touch listeners pan and pinch the renderer that the
 * scene coordinator owns, and a tap selects the object that the renderer reports under the finger
 * (it has the objects from the scene packet).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SkyMapTouchTest {

    /**
     * The scene getter reads KoinHolder.koin!!, so this rule must have filled it before any test
     * runs.
     */
    @get:Rule
    val koin = appKoin()

    private val scene get() = KoinHolder.koin!!.koin.get<SceneCoordinator>()
    /**
     * All events of one gesture share this down time. Each gesture helper resets it first.
     */
    private var downTime = 0L

    @After
    fun compassOff() {
        // CompassSkyState is static, so compass mode is switched off after every test to keep
        // later tests out of it.
        CompassSkyState.mutableEnabled.value = false
    }

    private fun skyView(): QuaratorSurfaceView {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val view = QuaratorSurfaceView(context, scene.renderBridge, scene.renderBridge.assetsPath!!)
        scene.onSurfaceUpdate(view, false, scene.sceneState.value, null)
        // The 800 by 600 surface puts the screen centre at (400, 300), which the tests use as
        // their reference.
        view.surfaceChanged(SurfaceHolderOf(Surface(SurfaceTexture(false))), 0, 800, 600)
        // No frames are drawn here: on the paused test looper the render loop would never let idleFor return.
        view.setRendering(false)
        return view
    }

    /**
     * xy holds x, y pairs. For example, four floats make two pointers with ids 0 and 1. The event
     * time is downTime plus t.
     */
    private fun touch(view: QuaratorSurfaceView, action: Int, t: Long, vararg xy: Float) {
        val count = xy.size / 2
        val properties = Array(count) { i -> MotionEvent.PointerProperties().apply { id = i; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        val coords = Array(count) { i -> MotionEvent.PointerCoords().apply { x = xy[2 * i]; y = xy[2 * i + 1]; pressure = 1f; size = 1f } }
        val event = MotionEvent.obtain(downTime, downTime + t, action, count, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
        view.dispatchTouchEvent(event)
        event.recycle()
    }

    /**
     * Example: a drag from (400, 300) to (500, 340) passes through (450, 320). The finger lifts at
     * 400 ms.
     */
    private fun drag(view: QuaratorSurfaceView, x0: Float, y0: Float, x1: Float, y1: Float) {
        downTime = SystemClock.uptimeMillis()
        touch(view, MotionEvent.ACTION_DOWN, 0, x0, y0)
        touch(view, MotionEvent.ACTION_MOVE, 20, (x0 + x1) / 2, (y0 + y1) / 2)
        touch(view, MotionEvent.ACTION_MOVE, 40, x1, y1)
        touch(view, MotionEvent.ACTION_UP, 400, x1, y1)
    }

    /** Two fingers on a horizontal line through the centre, spread from 200 to 400 pixels apart. */
    private fun pinchOut(view: QuaratorSurfaceView) {
        downTime = SystemClock.uptimeMillis()
        touch(view, MotionEvent.ACTION_DOWN, 0, 300f, 300f)
        // Pointer index 1 is shifted into the action, so the second finger comes down at (500,
        // 300).
        touch(view, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 300f, 300f, 500f, 300f)
        // Each step moves both fingers 20 px outward. By step 5 they are at 200 and 600.
        for (step in 1..5) touch(view, MotionEvent.ACTION_MOVE, 10L + 20 * step, 300f - 20 * step, 300f, 500f + 20 * step, 300f)
        touch(view, MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 200f, 300f, 600f, 300f)
        touch(view, MotionEvent.ACTION_UP, 210, 200f, 300f)
    }

    @Test
    fun panPinchAndTapReachTheSceneCoordinator() {
        val view = skyView()
        val renderer = scene.renderBridge.renderer!!

        val centre = renderer.screenPointToRaDec(400f, 300f)!!
        drag(view, 400f, 300f, 500f, 340f)
        val moved = renderer.raDecToScreenPoint(centre.first, centre.second)!!
        // After a drag of (+100, +40), the point first at the centre must follow the finger to
        // within 2 px.
        assertEquals(500f, moved.first, 2f)
        assertEquals(340f, moved.second, 2f)

        val right = renderer.screenPointToRaDec(500f, 300f)!!
        pinchOut(view)
        val zoomed = renderer.raDecToScreenPoint(right.first, right.second)!!
        // The pinch is centred on x = 400. A true doubling would carry this point from 500 to 600;
        // the test only requires it to pass 560.
        assertTrue("a spread zooms in: ${zoomed.first}", zoomed.first > 560f)

        objectUnder(300f, 200f)
        // The tap lands about 11 px from the object and must still select it.
        tap(view, 310f, 195f)
        assertEquals(42uL, scene.selectedObjectId.value)
    }

    /** Object 42 lies under (x, y); the renderer has it from the scene packet. */
    private fun objectUnder(x: Float, y: Float) {
        // The scene load that the new surface started sets the first camera.
        shadowOf(Looper.getMainLooper()).idle()
        // The renderer returns radians, and the snapshot takes degrees.
        val (ra, dec) = scene.renderBridge.renderer!!.screenPointToRaDec(x, y)!!
        val vega = snapshot(42uL, Math.toDegrees(ra.toDouble()).toFloat(), Math.toDegrees(dec.toDouble()).toFloat())
        // The coordinator's snapshot list and the renderer's scene packet are given the same
        // object.
        scene.snapshots = listOf(vega)
        scene.renderBridge.send(buildSceneFlatBuffer(listOf(vega), emptyList(), TimeUpdate(0L, 0.0), false, 0f, 0f, false, 0f, 0f, true))
    }

    private fun tap(view: QuaratorSurfaceView, x: Float, y: Float) {
        downTime = SystemClock.uptimeMillis()
        touch(view, MotionEvent.ACTION_DOWN, 0, x, y)
        touch(view, MotionEvent.ACTION_UP, 50, x, y)
        // After the 50 ms tap, the looper runs 400 ms of time, so any delayed tap handling happens
        // before the assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }

    @Test
    fun inCompassModeAPinchSetsTheCompassFieldOfViewAndPansAreIgnored() {
        val view = skyView()
        val renderer = scene.renderBridge.renderer!!
        CompassSkyState.mutableEnabled.value = true
        CompassSkyState.fieldOfViewDeg = 60.0

        val centre = renderer.screenPointToRaDec(400f, 300f)!!
        drag(view, 400f, 300f, 500f, 340f)
        val still = renderer.raDecToScreenPoint(centre.first, centre.second)!!
        // In compass mode the drag is ignored: the centre point stays within 1 px.
        assertEquals(400f, still.first, 1f)
        assertEquals(300f, still.second, 1f)

        pinchOut(view)
        // Spreading the fingers narrows the field of view, not below ViewAngleDefaults.minFov.
        assertTrue("fov ${CompassSkyState.fieldOfViewDeg}", CompassSkyState.fieldOfViewDeg in 5.0..40.0)
        assertEquals(CompassSkyState.fieldOfViewDeg.toFloat(), app.sky.SkyViewState.fovDeg.value, 0.01f)
    }

    @Test
    fun aTapOnAPinnedPhotoQueriesNoObject() {
        val view = skyView()
        // Returning true claims every tap as a photo tap. The tap is expected to leave
        // selectedObjectId null even with object 42 under it.
        view.onPhotoTapIntercept = { _, _ -> true }
        objectUnder(300f, 200f)
        tap(view, 300f, 200f)
        assertNull(scene.selectedObjectId.value)
    }

    /**
     * Only the id, RA and Dec vary between snapshots. Every other field is fixed.
     */
    private fun snapshot(id: ULong, ra: Float, dec: Float) = CelestialObjectSnapshot(
        id, "Vega", null, ObjectType.NAMED_STAR, 0, 0L, ra, dec, 40f, 60f, 0.03f, 25f, null, 1f,
        null, null, null, null, null, object : StringUtils() {}, null, null
    )
}
