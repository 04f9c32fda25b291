package app.home

import android.graphics.SurfaceTexture
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.Surface
import app.catalog.CatalogStore
import app.catalog3.Celestial
import kotlinx.coroutines.runBlocking
import app.astro2.DeviceOrientation
import app.astro2.ObservationContext
import app.astro2.ObserverLocation
import app.astro2.TimeUpdate
import app.location3.AppStateStore
import app.navigation.SkyNavigator
import app.quarator.DaylightController
import app.quarator.snapshot.buildSceneFlatBuffer
import app.quarator.snapshot.toCelestialSnapshot
import app.navigation.SceneCoordinator
import app.navigation.SurfaceHolderOf
import app.render.QuaratorSurfaceView
import com.fentavel.valrevik.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.HomeStartTest
import testing.InstalledAppPackageManager
import testing.openShippedCatalog
import testing.startAtHome

/** The home sky map (job 4): a tap where a catalog object is drawn selects it and opens its details (job 30), which close again; a tap on empty sky selects nothing. */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeSkyTapTest : HomeStartTest() {

    @Test
    fun aTapOnACatalogObjectSelectsIt() {
        openShippedCatalog()
        compose.startAtHome()
        val koin = GlobalContext.get()
        val scene = koin.get<SceneCoordinator>()
        val appState = koin.get<AppStateStore>()
        val view = scene.sceneView as QuaratorSurfaceView
        // Robolectric gives the sky view no surface of its own.
        if (scene.renderBridge.renderer == null) view.surfaceChanged(SurfaceHolderOf(Surface(SurfaceTexture(false))), 0, 800, 600)
        // No frames: on the paused test looper the render loop would never let the looper idle. The app turns
        // rendering on again when its scene or render state changes, so the view is held stopped (no app code sets it).
        view.stopped = true

        // The scene that the catalog bridge sends holds the nebula; the sky map is turned to it.
        val nebula = (runBlocking { koin.get<CatalogStore>().searchDatabase("nebula") }.first().item as Celestial).obj
        val observer = ObserverLocation(48.85, 2.35, 0.0)
        val snapshot = nebula.toCelestialSnapshot(scene.starColorLoader, scene.dsoSizeCache, observer, DaylightController.timestamp(), null, null, 0f)
        scene.snapshots = listOf(snapshot)
        scene.sendScene(
            buildSceneFlatBuffer(listOf(snapshot), emptyList(), TimeUpdate(0L, 0.0), false, 0f, 0f, false, 0f, 0f, true),
            ObservationContext(0L, observer, DeviceOrientation(0L), null), 1, true,
        )
        SkyNavigator.snapCamera(scene, snapshot.dec, snapshot.ra, 60f)
        val (x, y) = scene.renderBridge.renderer!!.raDecToScreenPoint(Math.toRadians(snapshot.ra.toDouble()).toFloat(), Math.toRadians(snapshot.dec.toDouble()).toFloat())!!

        tap(view, x + 200f, y + 150f)
        assertNull(scene.selectedObjectId.value)
        tap(view, x + 4f, y - 3f)
        assertEquals(nebula.fentavelID, scene.selectedObjectId.value)
        // The app's selected object is the catalog's entry for it.
        compose.waitUntil(5_000) { appState.selectedObjectState.value != null }
        assertEquals(nebula.name, appState.selectedObjectState.value!!.name)
        // Its details open over home.
        compose.waitUntil(10_000) { compose.onAllNodesWithText(nebula.name.uppercase()).fetchSemanticsNodes().isNotEmpty() }
        // Their close button hides them and deselects the object.
        compose.onNodeWithContentDescription("Close").performSemanticsAction(SemanticsActions.OnClick)
        compose.waitUntil(5_000) { compose.onAllNodesWithText(nebula.name.uppercase()).fetchSemanticsNodes().isEmpty() && scene.selectedObjectId.value == null }
    }

    private fun tap(view: QuaratorSurfaceView, x: Float, y: Float) {
        val downTime = SystemClock.uptimeMillis()
        for ((action, t) in listOf(MotionEvent.ACTION_DOWN to 0L, MotionEvent.ACTION_UP to 50L)) {
            val event = MotionEvent.obtain(downTime, downTime + t, action, x, y, 0)
            view.dispatchTouchEvent(event)
            event.recycle()
        }
        // The tap is confirmed once the double-tap time has passed; the frames that the sky map keeps
        // posting would never let idleFor return.
        SystemClock.sleep(400)
        repeat(200) { shadowOf(Looper.getMainLooper()).runOneTask() }
    }
}
