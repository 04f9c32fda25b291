/*
 * Drives the search overlay in Compose against the app's catalogue file: a made-up name shows the
 * empty result, then a real word lists matching bodies, and a tap both hands the result to the
 * overlay's callback and adds it to the recent searches. The rules run in their given order, Koin
 * first so the stores can be got, then the host activity, then the Compose rule whose content sits
 * on it.
 */
package app.search

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import app.catalog.CatalogStore
import app.catalog3.CatalogSearchResult
import app.storage3.RecentSearchManager
import catalog.AssetDatabaseUtils
import catalog.AssetDatabaseUtils.getTableColumns
import catalog.BodyRepository
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.appKoin
import testing.composeHostActivity

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SearchOverlayTest {

    @get:Rule(order = 0)
    val koin = appKoin()

    @get:Rule(order = 1)
    val hostActivity = composeHostActivity()

    @get:Rule(order = 2)
    val compose = createComposeRule()

    @Test
    fun typingANameListsTheMatchingObjectsAndATapSelectsOneAndKeepsItInRecents() {
        // The catalogue store gets the shipped catalogue as CatalogDatabaseInitializer hands it at start.
        val file = AssetDatabaseUtils.ensureCatalogFile(ApplicationProvider.getApplicationContext())
        // Opened read-only; the two column sets passed next are read from this same file, for its
        // bodies and staticObjects tables.
        val database = SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY)
        GlobalContext.get().get<CatalogStore>().repository = BodyRepository(
            database, "en", LinkedHashSet(database.getTableColumns("bodies")), LinkedHashSet(database.getTableColumns("staticObjects")),
        )
        val active = mutableStateOf(true)
        val selected = mutableListOf<CatalogSearchResult>()
        // The callback records each selection and returns true; active stays true, so the overlay
        // is not closed by the test.
        compose.setContent { SearchOverlay(active) { selected += it; true } }
        // onNode expects exactly one node that takes text, so a second editable field would make
        // this fail.
        val field = compose.onNode(hasSetTextAction())

        // A name that nothing has shows that nothing was found, and nothing is selected.
        field.performTextReplacement("xyzzy")
        // waitUntil polls for up to 5 s instead of asserting at once, since the list follows the
        // text change.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("No results").fetchSemanticsNodes().isNotEmpty() }

        // "nebula" finds two bodies; a tap hands the chosen one on and keeps it in the recent searches.
        field.performTextReplacement("nebula")
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Orion Nebula").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Ring Nebula").assertExists()
        compose.onNodeWithText("Orion Nebula").performClick()
        // Exactly one selection was handed on, and it is the tapped row, not Ring Nebula.
        assertEquals(listOf("Orion Nebula"), selected.map { it.displayName })
        // The recents are checked by identifier, which for this body reads the same as its shown
        // name.
        assertEquals(listOf("Orion Nebula"), GlobalContext.get().get<RecentSearchManager>().items.value.map { it.identifier })
    }
}
