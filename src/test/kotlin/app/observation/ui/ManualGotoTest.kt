package app.observation.ui

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import app.discovery.AppController
import com.fentavel.valrevik.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.InstalledAppPackageManager
import testing.TelescopeScreenTest
import testing.until

/**
 * In the live view, opened from home, the manual goto sheet sends the telescope stand-in to
 * typed coordinates (h m s and d m s, then decimal degrees); a malformed one shows its error and
 * sends nothing.
 */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class], qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ManualGotoTest : TelescopeScreenTest() {

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** The sheet's RA ([index] 0) or Dec (1) field: the last two text fields, below home's search field. */
    private fun field(index: Int) = compose.onAllNodes(hasSetTextAction()).let { it[it.fetchSemanticsNodes().size - 2 + index] }

    private fun enter(ra: String, dec: String) {
        compose.onNodeWithText("Go to coordinates").performClick()
        compose.waitUntil(5_000) { shown("Move to a specific point") }
        field(0).performTextClearance()
        field(0).performTextInput(ra)
        field(1).performTextClearance()
        field(1).performTextInput(dec)
        compose.waitForIdle()
    }

    @Test
    fun typedCoordinatesSendTheTelescopeThereAndAMalformedOneShowsItsError() {
        openLiveView()

        // An hour past 23 is refused: the field says why and Go sends nothing.
        enter("25h 10m 0s", "-5° 23' 28\"")
        compose.waitUntil(5_000) { shown("Hours must be between 0 and 23") }
        compose.onNodeWithText("Go").performClick()
        Thread.sleep(300)
        assertTrue(AppController.getInstance().pipelineState.pendingCommands.none { it.type == 21 } && standIn.targetName == null)

        // The Orion Nebula in h m s and d m s.
        field(0).performTextClearance()
        field(0).performTextInput("5h 35m 17s")
        compose.waitUntil(5_000) { !shown("Hours must be between 0 and 23") }
        compose.onNodeWithText("Go").performClick()
        assertTrue(until(5_000) { standIn.targetName != null })
        assertEquals(83.8208, standIn.targetRa, 1e-4)
        assertEquals(-5.3911, standIn.targetDec, 1e-4)
        assertEquals("Manual RA/Dec", standIn.targetName)
        assertTrue(until(15_000) { standIn.tracking })
        compose.waitUntil(5_000) { !shown("Move to a specific point") }

        // Andromeda in decimal degrees.
        enter("10.68", "41.27")
        compose.onNodeWithText("Go").performClick()
        assertTrue(until(15_000) { standIn.tracking && standIn.ra == 10.68 && standIn.dec == 41.27 })

        // The RA dial, the untitled button beside the field, opens on the typed time and sets it back unchanged.
        enter("5h 35m 17s", "41.27")
        compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and hasAnySibling(hasSetTextAction()))[0].performClick()
        compose.waitUntil(5_000) { shown("Set") }
        // Only the centred row is highlighted (drawn larger): the minutes wheel's neighbours of "35" are not.
        val rowHeight = { text: String -> compose.onNodeWithText(text).fetchSemanticsNode().size.height }
        assertTrue(rowHeight("34") < rowHeight("35") && rowHeight("36") < rowHeight("35"))
        compose.onNodeWithText("Set").performClick()
        compose.waitUntil(5_000) { !shown("Set") }
        field(0).assert(hasText("05h 35m 17s"))
    }
}
