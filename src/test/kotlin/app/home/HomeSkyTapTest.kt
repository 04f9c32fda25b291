package app.home

import android.view.View
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performTouchInput
import app.catalog.CatalogStore
import app.catalog3.Celestial
import app.location3.AppStateStore
import app.navigation.SceneCoordinator
import app.render.QuaratorSurfaceView
import com.fentavel.valrevik.AppTestRunner
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.HomeStartTest
import testing.InstalledAppPackageManager
import testing.homeEntry
import testing.skyFrames
import testing.startAtHome
import testing.typeLocationInSettings

/**
 * The home sky map by finger: a tap where the sky map draws a catalog object selects it and opens its details,
 * which close again; a tap on empty sky selects nothing.
 */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeSkyTapTest : HomeStartTest() {

    @Test
    fun aTapOnACatalogObjectSelectsIt() {
        // Near the pole, where the northern objects of the shipped catalogue never set: the app builds its scene and turns
        // the sky map to its first view by itself.
        compose.startAtHome()
        compose.skyFrames(10)
        compose.typeLocationInSettings("89", "0")
        compose.skyFrames(10)
        val koin = GlobalContext.get()
        val scene = koin.get<SceneCoordinator>()
        val appState = koin.get<AppStateStore>()
        val view = scene.sceneView as QuaratorSurfaceView
        val galaxy = (runBlocking { koin.get<CatalogStore>().searchDatabase("Andromeda") }.first().item as Celestial).obj
        // The scene for the typed location reaches the sky map in the background; the galaxy is drawn once it holds it.
        compose.waitUntil(10_000) { scene.snapshots.any { it.id == galaxy.fentavelID } }
        // Where the sky map draws the galaxy (the renderer's own answer), in home's window.
        val renderer = scene.renderBridge.renderer!!
        val (x, y) = renderer.raDecToScreenPoint(Math.toRadians(galaxy.ra).toFloat(), Math.toRadians(galaxy.dec).toFloat())!!
        val root = generateSequence<Any>(view) { (it as? View)?.parent }.filterIsInstance<ViewRootForTest>().first().view
        val viewAt = IntArray(2).also(view::getLocationInWindow)
        val rootAt = IntArray(2).also(root::getLocationInWindow)
        val galaxyAt = Offset(x + viewAt[0] - rootAt[0], y + viewAt[1] - rootAt[1])
        val home = compose.onNode(isRoot() and hasAnyDescendant(homeEntry("Gallery")))

        // Each tap is confirmed once the double-tap time has passed, in the sky view's frames.
        home.performTouchInput { click(galaxyAt + Offset(120f, 120f)) }
        compose.skyFrames(30)
        assertNull(scene.selectedObjectId.value)
        home.performTouchInput { click(galaxyAt + Offset(4f, -3f)) }
        compose.skyFrames(30)
        assertEquals(galaxy.fentavelID, scene.selectedObjectId.value)
        // The app's selected object is the catalog's entry for it, and its details open over home.
        compose.waitUntil(5_000) { appState.selectedObjectState.value != null }
        assertEquals(galaxy.name, appState.selectedObjectState.value!!.name)
        compose.waitUntil(10_000) { compose.onAllNodesWithText(galaxy.name.uppercase()).fetchSemanticsNodes().isNotEmpty() }
        // Their close button hides them and deselects the object.
        compose.onNodeWithContentDescription("Close").performTouchInput { click() }
        compose.waitUntil(5_000) { compose.onAllNodesWithText(galaxy.name.uppercase()).fetchSemanticsNodes().isEmpty() && scene.selectedObjectId.value == null }
    }
}
