package app.catalog.ui

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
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
import testing.openShippedCatalog
import testing.startAtHome

/**
 * The catalog (job 28) from home's Catalog entry: the objects up now, narrowed by the object type menu and by a search.
 * With "Save filters configuration" on, the menu's choice of an earlier run comes back at the start.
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
        compose.onNodeWithText("Catalog").performSemanticsAction(SemanticsActions.OnClick)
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
}
