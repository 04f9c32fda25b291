package app.catalog.ui

import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.performTextReplacement
import app.filters.FiltersDatasource
import app.storage3.SettingKey
import app.storage3.UserPreferencesStore
import com.fentavel.valrevik.AppTestRunner
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.HomeStartTest
import testing.InstalledAppPackageManager
import testing.giveGpsFix
import testing.homeEntry
import testing.openShippedCatalog
import testing.startAtHome
import testing.typeLocationInSettings

/**
 * The catalog from home's Catalog entry: the objects up now, narrowed by the object type menu and by a search.
 * With "Save filters configuration" on, the menu's choice of an earlier run comes back at the start. The bar's sort menu
 * reorders the list.
 */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CatalogLaunchTest : HomeStartTest() {

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun theCatalogListsTheObjectsUpAndItsTypeMenuAndSearchNarrowThem() {
        // Near the pole in the polar night: the northern objects of the shipped catalogue never set.
        giveGpsFix(89.0, 0.0)
        openShippedCatalog()
        // An earlier run, with the filters saved, turned galaxies off in the menu.
        GlobalContext.get().get<UserPreferencesStore>().writeBoolean(SettingKey.SaveFiltersConfiguration, true)
        GlobalContext.get().get<FiltersDatasource>().apply { buildCatalog(); toggleItem("astronomical_objects", "galaxies") }
        compose.startAtHome()
        compose.onNodeWithText("Catalog").performTouchInput { click() }
        compose.waitUntil(20_000) { shown("Ring Nebula") && !shown("Andromeda Galaxy") }

        // Galaxies on and off again in the object type menu: the galaxy comes and goes, the nebula stays.
        compose.onNodeWithText("Celestial objects").performClick()
        compose.onNodeWithText("Galaxies").performClick()
        compose.waitUntil(10_000) { shown("Andromeda Galaxy") }
        compose.onNodeWithText("Galaxies").performClick()
        compose.waitUntil(10_000) { !shown("Andromeda Galaxy") }
        compose.onNodeWithText("Galaxies").performClick()
        compose.waitUntil(10_000) { shown("Andromeda Galaxy") }

        // One letter is no query yet; a name is.
        compose.onNode(hasSetTextAction() and hasText("Search the catalog")).performTextReplacement("R")
        compose.waitForIdle()
        check(shown("Andromeda Galaxy"))
        compose.onNode(hasSetTextAction() and hasText("R")).performTextReplacement("Ring")
        compose.waitUntil(10_000) { !shown("Andromeda Galaxy") }
        check(shown("Ring Nebula"))
    }

    @Test
    fun aSortChosenInTheBarReordersTheList() {
        openShippedCatalog()
        compose.startAtHome()
        // Near the pole, typed in Settings › Locations: the four northern deep-sky objects never set there.
        compose.typeLocationInSettings("89", "0")
        compose.onNode(homeEntry("Catalog")).performTouchInput { click() }
        compose.waitUntil(20_000) { listOf("Andromeda Galaxy", "Pleiades", "Hercules Globular Cluster", "Ring Nebula").all(::shown) }
        val top = { name: String -> compose.onNodeWithText(name).fetchSemanticsNode().boundsInRoot.top }
        // The catalogue's own order first; then the brightest, then by name.
        check(top("Andromeda Galaxy") < top("Pleiades") && top("Pleiades") < top("Hercules Globular Cluster"))
        compose.onNodeWithText("Sort by").performTouchInput { click() }
        compose.onNodeWithText("Brightest first").performTouchInput { click() }
        compose.waitUntil(10_000) { top("Pleiades") < top("Andromeda Galaxy") }
        compose.onNodeWithText("Sort by").performTouchInput { click() }
        compose.onNodeWithText("Name (A-Z)").performTouchInput { click() }
        compose.waitUntil(10_000) { top("Andromeda Galaxy") < top("Hercules Globular Cluster") && top("Hercules Globular Cluster") < top("Pleiades") }
        check(top("Pleiades") < top("Ring Nebula"))
    }
}
