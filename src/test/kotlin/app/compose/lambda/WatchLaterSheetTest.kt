package app.compose.lambda

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.catalog.CatalogStore
import app.catalog3.SkyObject
import app.coroutine.WatchLaterStore
import app.di.context.KoinHolder
import com.fentavel.valrevik.AppTestRunner
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.InstalledAppPackageManager
import testing.giveGpsFix
import testing.openShippedCatalog
import testing.startAtHome

/**
 * The watch-later list in the started app, as its sheet shows the app's store: objects saved from the catalog are
 * listed; a visible one is handed on to be observed, one that is not up only shows its name, and one taken off leaves.
 */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WatchLaterSheetTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stopKoin() {
        KoinHolder.koin = null
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun savedObjectsAreListedAVisibleOneIsObservedAndOneTakenOffLeaves() {
        // Near the pole in the polar night: the northern objects never set, Sirius never rises.
        giveGpsFix(89.0, 0.0)
        openShippedCatalog()
        val scenario = compose.startAtHome()
        val catalog = GlobalContext.get().get<CatalogStore>()
        val store = GlobalContext.get().get<WatchLaterStore>()
        val item = { id: Long -> runBlocking { catalog.getCatalogItem(id) } }
        compose.waitUntil(20_000) { item(1001)?.isVisible == true }
        val (andromeda, ring, sirius) = listOf(1001L, 1006L, 1003L).map { item(it)!! }

        val observed = mutableListOf<SkyObject>()
        var dismissed = 0
        scenario.onActivity { (it as ComponentActivity).setContent { WatchLaterSheet({ dismissed++ }, { obj -> observed += obj }) } }
        compose.waitUntil(10_000) { shown("Your watch-later list is empty") }

        // Saved as the object details' save action does.
        listOf(andromeda, ring, sirius).forEach(store::add)
        compose.waitUntil(10_000) { shown("Andromeda Galaxy") && shown("Ring Nebula") && shown("Sirius") }
        assertEquals(1, compose.onAllNodesWithText("Not visible").fetchSemanticsNodes().size)

        // Sirius is not up: its details button names it and observes nothing.
        compose.onAllNodesWithText("View details")[2].performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Sirius").fetchSemanticsNodes().size == 2 }
        compose.onNodeWithText("OK").performClick()
        assertEquals(0, observed.size)

        compose.onNodeWithText("Ring Nebula").performClick()
        compose.waitForIdle()
        assertEquals(listOf("Ring Nebula"), observed.map { it.name })
        assertEquals(1, dismissed)

        // Saving an object again takes it off; with none left the list says so.
        store.add(andromeda)
        compose.waitUntil(5_000) { !shown("Andromeda Galaxy") }
        store.add(ring)
        store.add(sirius)
        compose.waitUntil(5_000) { shown("Your watch-later list is empty") }
    }
}
