package app.home

import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import app.location3.AppStateStore
import app.navigation.SceneCoordinator
import com.fentavel.valrevik.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.HomeStartTest
import testing.InstalledAppPackageManager
import testing.skyFrames
import testing.startAtHome
import testing.typeLocationInSettings

/**
 * Search from home by finger: the search field opens the search, and a chosen result flies the sky map to its
 * object, which is selected and shows its details; the round Search button's sheet searches as well; Show in sky
 * from a catalog entry's details turns the sky map to its object.
 */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeSearchLaunchTest : HomeStartTest() {

    private val scene get() = GlobalContext.get().get<SceneCoordinator>()

    private fun shown(text: String) = compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()

    /**
     * Home with its sky view drawn and a location typed in the settings, from which the app builds its scene: near the pole
     * in the polar night, where the northern objects of the shipped catalogue never set.
     */
    private fun startWithTheSky() {
        compose.startAtHome()
        compose.skyFrames(10)
        compose.typeLocationInSettings("89", "0")
    }

    /** The flight that a choice started runs in the sky view's frames and ends with [name] selected and its details open. */
    private fun flightSelects(name: String) {
        compose.waitUntil(5_000) { scene.interactionState.value }
        compose.skyFrames(150)
        assertFalse(scene.interactionState.value)
        assertEquals(name, GlobalContext.get().get<AppStateStore>().selectedObjectState.value?.name)
        compose.waitUntil(10_000) { shown(name.uppercase()) }
    }

    @Test
    fun aTapOnTheSearchFieldSearchesAndAChosenResultFliesTheSkyMapToIt() {
        startWithTheSky()
        compose.onNode(hasClickAction() and hasText("Celestial")).performTouchInput { click() }
        compose.waitUntil(5_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        // A name that nothing has: the overlay shows that nothing was found, and no result.
        compose.onNode(hasSetTextAction()).performTextReplacement("xyzzy")
        compose.waitUntil(5_000) { shown("No results") }
        compose.onNode(hasSetTextAction()).performTextReplacement("nebula")
        compose.waitUntil(5_000) { shown("Orion Nebula") && shown("Ring Nebula") }
        compose.onNode(hasSetTextAction()).performTextReplacement("Andromeda")
        compose.waitUntil(5_000) { shown("Andromeda Galaxy") }
        compose.onNode(hasText("Andromeda Galaxy") and !hasSetTextAction()).performTouchInput { click() }
        flightSelects("Andromeda Galaxy")
    }

    @Test
    fun theRoundSearchButtonsSheetSearchesAndAChosenResultFliesTheSkyMapToIt() {
        startWithTheSky()
        compose.onNodeWithContentDescription("Search").performTouchInput { click() }
        compose.waitUntil(5_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(hasSetTextAction()).let { it[it.fetchSemanticsNodes().size - 1] }.performTextReplacement("Ring")
        compose.waitUntil(5_000) { shown("Ring Nebula") }
        compose.onNode(hasText("Ring Nebula") and !hasSetTextAction()).performTouchInput { click() }
        flightSelects("Ring Nebula")
    }

    @Test
    fun showInSkyFromACatalogEntryTurnsTheSkyMapToIt() {
        startWithTheSky()
        compose.onNodeWithText("Catalog").performTouchInput { click() }
        compose.waitUntil(20_000) { shown("Ring Nebula") }
        compose.onNodeWithText("Ring Nebula").performTouchInput { click() }
        compose.waitUntil(10_000) { shown("Show in sky") }
        val renderer = scene.renderBridge.renderer!!
        val centre = renderer.screenPointToRaDec(400f, 300f)
        compose.onNodeWithText("Show in sky").performScrollTo().performTouchInput { click() }
        flightSelects("Ring Nebula")
        assertNotEquals(centre, renderer.screenPointToRaDec(400f, 300f))
    }
}
