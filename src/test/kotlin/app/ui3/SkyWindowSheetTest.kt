package app.ui3

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import app.catalog.CatalogStore
import app.data.geo.SkyWindow
import com.fentavel.valrevik.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import testing.HomeStartTest
import testing.InstalledAppPackageManager
import testing.giveGpsFix
import testing.openShippedCatalog
import testing.startAtHome

/** The sky window, from the catalog's sky window entry: switched on, its altitude range dragged, applied on closing; the catalog then keeps to it. */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SkyWindowSheetTest : HomeStartTest() {

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun theSheetSwitchesTheWindowOnAndItsDraggedAltitudeIsAppliedOnClosing() {
        val catalog = GlobalContext.get().get<CatalogStore>()
        // Near the pole in the polar night: the galaxy stays at about 41° altitude all day.
        giveGpsFix(89.0, 0.0)
        openShippedCatalog()
        compose.startAtHome()
        compose.onNodeWithText("Catalog").performTouchInput { click() }
        compose.waitUntil(20_000) { shown("Andromeda Galaxy") }
        compose.onNodeWithText("Sky window").performClick()
        compose.waitUntil(10_000) { shown("Tracking window") && shown("0°") }

        compose.onNode(isToggleable()).performClick()
        compose.waitUntil(5_000) { catalog.skyWindowEnabledFlow.value }

        // The start selector sits at 0°, left of its label; dragged up, the window's lower altitude rises.
        val label = compose.onNodeWithText("0°")
        label.performTouchInput { down(Offset(-10f, 20f)); moveBy(Offset(0f, -40f)); moveBy(Offset(0f, -40f)) }
        compose.waitForIdle()
        val raised = catalog.skyWindowFlow.value
        assertTrue("$raised", raised.minAlt > 0.0 && raised.minAlt < 85.0 && raised.maxAlt == 85.0)

        // Dragged on past the top of the dial, it stops at 85°, the highest altitude, never above the end.
        label.performTouchInput { moveBy(Offset(0f, -2000f)); up() }
        compose.waitForIdle()
        assertEquals(85.0, catalog.skyWindowFlow.value.minAlt, 0.0)
        assertEquals(85.0, catalog.skyWindowFlow.value.maxAlt, 0.0)

        // Closing the sheet applies the window: it is saved for the next start.
        compose.runOnUiThread { ShadowDialog.getLatestDialog().onBackPressed() }
        compose.waitUntil(5_000) { !shown("Tracking window") }
        val saved = SkyWindow.loadFromPreferences(ApplicationProvider.getApplicationContext())
        assertEquals(85.0 to 85.0, saved.minAlt to saved.maxAlt)
        // The catalog keeps to the window: the galaxy, never that high, leaves the list.
        compose.waitUntil(20_000) { !shown("Andromeda Galaxy") }
    }
}
