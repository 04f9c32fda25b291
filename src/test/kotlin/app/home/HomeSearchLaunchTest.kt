package app.home

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import app.astro2.DeviceOrientation
import app.astro2.ObservationContext
import app.astro2.ObserverLocation
import app.catalog3.Celestial
import app.quarator.DaylightController
import app.quarator.snapshot.toCelestialSnapshot
import app.storage3.RecentSearchManager
import app.navigation.SceneCoordinator
import app.navigation.SkyNavigator
import app.render.QuaratorSurfaceView
import com.fentavel.valrevik.AppTestRunner
import org.junit.Assert.assertFalse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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

/** Search from home (job 29): the search field opens the overlay, and a chosen result starts the sky map's flight to it in the sky view's frame tick, and its details open (job 30). */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeSearchLaunchTest : HomeStartTest() {

    @Test
    fun homeSearchOpensTheOverlayAndAChosenResultFliesTheSkyMapThere() {
        openShippedCatalog()
        compose.startAtHome()
        val koin = GlobalContext.get()
        val scene = koin.get<SceneCoordinator>()

        compose.onNode(hasClickAction() and hasAnyChild(hasSetTextAction())).performSemanticsAction(SemanticsActions.OnClick)
        compose.waitUntil(5_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size > 1 }
        // A name that nothing has: the overlay's hint comes under the field, and no result.
        val hints = { compose.onAllNodesWithText("Search").fetchSemanticsNodes().size }
        val before = hints()
        compose.onAllNodes(hasSetTextAction())[1].performTextReplacement("xyzzy")
        compose.waitUntil(5_000) { hints() > before }
        compose.onAllNodes(hasSetTextAction())[1].performTextReplacement("nebula")
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Orion Nebula").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Ring Nebula").assertExists()
        compose.onNodeWithText("Orion Nebula").performClick()
        // The sky map knows where the observer stands and where the object is, as its scene packets tell it.
        val nebula = (koin.get<RecentSearchManager>().items.value.first() as Celestial).obj
        val observer = ObserverLocation(48.85, 2.35, 0.0)
        scene.observation = ObservationContext(0L, observer, DeviceOrientation(0L), null)
        scene.snapshots = listOf(
            nebula.toCelestialSnapshot(scene.starColorLoader, scene.dsoSizeCache, observer, DaylightController.timestamp(), null, null, 0f)
        )
        SkyNavigator.snapCamera(scene, 0f, 0f, 60f)

        // The overlay fades, then the flight starts and runs in the sky view's frame tick.
        compose.waitUntil(5_000) { scene.interactionState.value }
        assertTrue(compose.onAllNodesWithText("Orion Nebula").fetchSemanticsNodes().isEmpty())
        val view = scene.sceneView as QuaratorSurfaceView
        compose.waitUntil(5_000) { view.onPreRenderTick != null }
        val tick = view.onPreRenderTick
        Thread.sleep(1600)
        tick!!.invoke(2.0)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(scene.interactionState.value)
        assertEquals(nebula.fentavelID, scene.selectedObjectId.value)
        assertNull(view.onPreRenderTick)
        // The object that the flight selected shows its details over home.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("ORION NEBULA").fetchSemanticsNodes().isNotEmpty() }
    }
}
