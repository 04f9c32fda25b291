package app.ui.compose

import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import app.auth.AccountRepository
import app.catalog.CatalogStore
import app.catalog3.Celestial
import app.favorites.FavoritesStore
import com.fentavel.valrevik.AppTestRunner
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
 * Favorites: the objects a signed-in user marks are listed from home's Favorites entry, newest first; the list's
 * search narrows them and a row's switch takes one off. A signed-out user's switch in the catalog, or Add to favorites in an
 * object's details, asks for an account; a signed-in user's star turns as it is tapped.
 */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FavoritesListLaunchTest : HomeStartTest() {

    private fun waitForText(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** The startup's anonymous account comes first, so that it cannot replace the account that a test makes after it. */
    private fun waitForStartupAccount() = compose.waitUntil(10_000) { FirebaseAuth.getInstance().currentUser != null }

    @Test
    fun markedObjectsAreListedNewestFirstNarrowedByTheSearchAndTakenOffByTheirSwitch() {
        FirebaseAuth.getInstance().signOut()
        openShippedCatalog()
        compose.startAtHome()
        val koin = GlobalContext.get()
        val catalog = koin.get<CatalogStore>()

        // Nothing marked yet: the list says so.
        compose.onNode(homeEntry("Favorites")).performTouchInput { click() }
        waitForText("NO FAVORITES YET")
        compose.onNodeWithContentDescription("Back").performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("NO FAVORITES YET").fetchSemanticsNodes().isEmpty() }

        waitForStartupAccount()
        // The names come from the marked objects: the favorites fetch that follows the sign-up may be replacing the list meanwhile.
        val (first, second) = runBlocking {
            koin.get<AccountRepository>().createAccount("favorites-list@example.org", "Secret-123")
            val favorites = koin.get<FavoritesStore>()
            catalog.searchDatabase("nebula").take(2).map { result ->
                assertTrue(favorites.toggleFavorite(result.item))
                delay(5)
                result.item.getLocalizedName()
            }
        }

        compose.onNode(homeEntry("Favorites")).performTouchInput { click() }
        waitForText(first)
        val top = { name: String -> compose.onNodeWithText(name).fetchSemanticsNode().boundsInRoot.top }
        assertTrue(top(second) < top(first))

        // A query that matches one name leaves that one; its switch takes it off, and then none matches.
        compose.onNode(hasSetTextAction() and hasText("Search favorites")).performTextReplacement(second.take(4).lowercase())
        compose.waitUntil(5_000) { compose.onAllNodesWithText(first).fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithContentDescription("Remove favorite").performClick()
        waitForText("NO RESULTS")
        assertEquals(listOf(first), koin.get<FavoritesStore>().items.value.map { it.name })
    }

    @Test
    fun aChosenFavoriteWhoseObjectIsNoLongerFoundClosesTheListAndIsTakenOff() {
        FirebaseAuth.getInstance().signOut()
        openShippedCatalog()
        compose.startAtHome()
        val koin = GlobalContext.get()
        val favorites = koin.get<FavoritesStore>()
        waitForStartupAccount()
        // The marked objects themselves: the favorites fetch that follows the sign-up may be replacing the list meanwhile.
        val (kept, gone) = runBlocking {
            koin.get<AccountRepository>().createAccount("favorites-gone@example.org", "Secret-123")
            val nebula = koin.get<CatalogStore>().searchDatabase("nebula").first().item as Celestial
            assertTrue(favorites.toggleFavorite(nebula))
            // An object that the catalogue no longer holds, marked while it did.
            val gone = nebula.copy(obj = nebula.obj.copy(fentavelID = 999_999_999u, name = "Gone Nebula"))
            assertTrue(favorites.toggleFavorite(gone))
            nebula to gone
        }

        compose.onNode(homeEntry("Favorites")).performTouchInput { click() }
        waitForText(gone.getLocalizedName())
        compose.onNodeWithText(gone.getLocalizedName()).performClick()
        compose.waitUntil(10_000) { favorites.items.value.map { it.id } == listOf(kept.getResourceKey()) }
        compose.waitUntil(5_000) { compose.onAllNodesWithText(kept.getLocalizedName()).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun aSignedOutSwitchInTheCatalogAsksForAnAccountAndKeepsNothingUntilTheUserSignsIn() {
        FirebaseAuth.getInstance().signOut()
        giveGpsFix(89.0, 0.0)
        openShippedCatalog()
        compose.startAtHome()
        val koin = GlobalContext.get()
        runBlocking { koin.get<AccountRepository>().run { createAccount("favorites-sign-in@example.org", "Secret-123"); createAnonymousAccount() } }
        compose.onNodeWithText("Catalog").performTouchInput { click() }
        compose.waitUntil(20_000) { compose.onAllNodesWithText("☆").fetchSemanticsNodes().size > 1 }

        // A guest's switch opens the favorites sign-in sheet and marks nothing; its sign-in signs in, and the switch then marks.
        compose.onAllNodesWithText("☆")[1].performClick()
        waitForText("Sign in to keep favorites")
        assertTrue(koin.get<FavoritesStore>().items.value.isEmpty())
        compose.onAllNodes(hasText("Sign in") and hasClickAction()).onLast().performClick()
        waitForText("Welcome back.")
        val fields = compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size
        compose.onAllNodes(hasSetTextAction())[fields - 2].performTextInput("favorites-sign-in@example.org")
        compose.onAllNodes(hasSetTextAction())[fields - 1].performTextInput("Secret-123")
        compose.onAllNodes(hasText("Sign in") and hasClickAction()).onLast().performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Welcome back.").fetchSemanticsNodes().isEmpty() }
        compose.onAllNodesWithText("☆")[1].performClick()
        compose.waitUntil(5_000) { koin.get<FavoritesStore>().items.value.size == 1 }
    }

    @Test
    fun aSignedOutAddToFavoritesInTheDetailsAsksForAnAccount() {
        FirebaseAuth.getInstance().signOut()
        openShippedCatalog()
        compose.startAtHome()
        waitForStartupAccount()
        compose.typeLocationInSettings("89", "0")
        compose.onNode(homeEntry("Catalog")).performTouchInput { click() }
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Andromeda Galaxy").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Andromeda Galaxy").performTouchInput { click() }

        // The app's own anonymous account has no account of the user's: the details ask for one, whose sign-in opens the sign-in screen.
        waitForText("Add to favorites")
        compose.onNodeWithText("Add to favorites").performTouchInput { click() }
        waitForText("Sign in to keep favorites")
        compose.onAllNodes(hasText("Sign in") and hasClickAction()).onLast().performTouchInput { click() }
        waitForText("Welcome back.")
        assertTrue(GlobalContext.get().get<FavoritesStore>().items.value.isEmpty())
    }

    @Test
    fun aSignedInUsersStarsInTheCatalogTurnAsTheyAreTapped() {
        FirebaseAuth.getInstance().signOut()
        openShippedCatalog()
        compose.startAtHome()
        waitForStartupAccount()
        runBlocking { GlobalContext.get().get<AccountRepository>().createAccount("favorites-stars@example.org", "Secret-123") }
        compose.typeLocationInSettings("89", "0")
        compose.onNode(homeEntry("Catalog")).performTouchInput { click() }
        val count = { star: String -> compose.onAllNodesWithText(star).fetchSemanticsNodes().size }
        compose.waitUntil(20_000) { count("☆") > 1 }

        // Two objects starred, one after the other, then both taken off: each star turns as it is tapped.
        for (starred in listOf(1, 2)) {
            compose.onAllNodesWithText("☆")[0].performTouchInput { click() }
            compose.waitUntil(5_000) { count("★") == starred }
        }
        for (starred in listOf(1, 0)) {
            compose.onAllNodesWithText("★")[0].performTouchInput { click() }
            compose.waitUntil(5_000) { count("★") == starred }
        }
    }
}
