package app.ui.compose5

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import app.catalog.CatalogStore
import app.catalog3.Celestial
import app.di.context.KoinHolder
import app.ui.scaffold.EvUtils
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
import testing.wikipediaStandIn

/** An object's details from a catalog row: the header, the info card, the type, the constellation, the Wikipedia summary, the coordinates copied, the description and quick facts. */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ObjectDetailsLaunchTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val wikipedia = wikipediaStandIn()

    @After
    fun stop() {
        KoinHolder.koin = null
    }

    /** Scrolls the details, the vertical list under the details' close button, to [text]. */
    private fun scrollTo(text: String) = compose.onNode(
        hasScrollToNodeAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange) and
            hasAnyAncestor(hasAnyDescendant(hasContentDescription("Close")))
    ).performScrollToNode(hasText(text))

    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun aCatalogRowShowsTheObjectsDetailsAndItsCoordinatesAreCopied() {
        // Near the pole in the polar night: the northern objects of the shipped catalogue never set.
        giveGpsFix(89.0, 0.0)
        openShippedCatalog()
        compose.startAtHome()
        compose.onNodeWithText("Catalog").performTouchInput { click() }
        compose.waitUntil(20_000) { shown("Andromeda Galaxy") && shown("Ring Nebula") }

        compose.onNodeWithText("Andromeda Galaxy").performClick()
        // The summary of the article that the object's name gives, and the actions.
        compose.waitUntil(10_000) { shown("nearest major galaxy to the Milky Way") }
        check(shown("ANDROMEDA GALAXY"))
        scrollTo("Observe")
        check(shown("Show in sky"))
        // With no device connected, the Observe button tells why it is off.
        check(compose.onAllNodesWithContentDescription("Connect a device to observe this object").fetchSemanticsNodes().isNotEmpty())
        // The info card and the coordinates, which a tap copies.
        scrollTo("RIGHT ASCENSION")
        check(shown("Magnitude"))
        // It never sets there: it culminates, and has no rise or set.
        compose.waitUntil(5_000) { shown("HIGHEST AT") }
        check(!shown("RISES AT") && !shown("SETS AT"))
        // Its constellation, by name and abbreviation.
        check(shown("ANDROMEDA (AND)"))
        // Its type among the facts, by the text of the type's string resource, not by the resource's name.
        check(compose.onAllNodesWithText("GALAXY").fetchSemanticsNodes().isNotEmpty() && !shown("OBJECT_TYPE"))
        compose.onNodeWithText("RIGHT ASCENSION").performClick()
        val andromeda = (runBlocking { GlobalContext.get().get<CatalogStore>().getCatalogItem(1001) } as Celestial).obj
        val clipboard = ApplicationProvider.getApplicationContext<Application>().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(EvUtils.formatHms(andromeda.ra), clipboard.primaryClip!!.getItemAt(0).text.toString())

        scrollTo("DECLINATION")
        compose.onNodeWithText("DECLINATION").performClick()
        assertEquals(EvUtils.formatDms(andromeda.dec), clipboard.primaryClip!!.getItemAt(0).text.toString())
        // The description and quick facts that the app ships for it.
        scrollTo("Quick facts")
        check(shown("Andromeda Galaxy (Messier 31, NGC 224), in the constellation Andromeda.") && shown("• NGC 224."))

        // Closed, then another object: no article answers for it, and the card offers a retry.
        compose.onNodeWithContentDescription("Close").performClick()
        compose.waitUntil(10_000) { !shown("nearest major galaxy") }
        compose.onNodeWithText("Ring Nebula").performClick()
        compose.waitUntil(10_000) { shown("Fetch failed") }
        check(shown("RING NEBULA") && shown("Retry"))
        // With no device connected, a tap on Observe says why.
        compose.onNodeWithText("Observe").performSemanticsAction(SemanticsActions.OnClick)
        compose.waitUntil(5_000) { shown("Connect a device to observe this object") }
    }

}
