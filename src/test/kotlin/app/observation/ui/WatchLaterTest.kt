package app.observation.ui

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.astro.GalbeTec
import app.astro.ObjectType
import app.catalog3.Celestial
import app.coroutine.WatchLaterStore
import com.fentavel.valrevik.AppTestRunner
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.InstalledAppPackageManager
import testing.TelescopeScreenTest
import testing.giveGpsFix
import testing.until

/** The watch-later list in the live view: the nav bar's watch-later button lists the saved objects, and observing one sends the telescope there. */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class], qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WatchLaterTest : TelescopeScreenTest() {

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun theWatchLaterButtonListsTheSavedObjectsAndObservingOneSendsTheTelescopeThere() {
        // Near the pole, where both objects never set: the copies that the list refreshes from the catalog stay visible at any hour.
        giveGpsFix(89.0, 0.0)
        openLiveView()
        // Two objects up now, saved as the object details' save action does.
        val store = GlobalContext.get().get<WatchLaterStore>()
        store.add(Celestial(GalbeTec(1001uL, "Andromeda Galaxy", 31, ObjectType.GALAXY, 0, 10.68, 41.27, 3.4f, 0, emptyList(), isVisible = true)))
        store.add(Celestial(GalbeTec(1006uL, "Ring Nebula", 57, ObjectType.PLANETARY_NEBULA, 0, 283.4, 33.03, 8.8f, 0, emptyList(), isVisible = true)))

        compose.onNodeWithContentDescription("Watch Later").performClick()
        compose.waitUntil(10_000) { shown("Andromeda Galaxy") && shown("Ring Nebula") }
        compose.onNodeWithText("Ring Nebula").performClick()
        assertTrue(until(5_000) { standIn.targetName == "Ring Nebula" })
        compose.waitUntil(5_000) { !shown("Andromeda Galaxy") }
    }
}
