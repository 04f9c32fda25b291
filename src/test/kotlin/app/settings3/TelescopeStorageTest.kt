package app.settings3

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import com.fentavel.valrevik.AppTestRunner
import com.fentavel.valrevik.v5.startup.UniMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import telescope.TelescopeStandIn.StoredObservation
import testing.InstalledAppPackageManager
import testing.TelescopeJoinTest
import testing.until

/**
 * From the app's start, the telescope added from the add-device sheet: the telescope's settings list the
 * observations stored on it; two are selected and deleted, each on the telescope.
 */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class], qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TelescopeStorageTest : TelescopeJoinTest() {

    private fun shown(text: String) = until(5000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun theStoredObservationsAreListedAndTwoAreDeleted() {
        standIn.storedObservations += listOf(
            StoredObservation("obs/m42", "M 42", 1_700_000_000_000L, partsUploaded = 4, parts = 4),
            StoredObservation("obs/moon", "Moon", 1_700_000_100_000L, partsUploaded = 1, parts = 4),
            StoredObservation("obs/jupiter", "Jupiter", 1_700_000_200_000L)
        )
        join()
        UniMainActivity.handleDeepLink(Intent(Intent.ACTION_VIEW, Uri.parse("fentavel://settings")))
        assertTrue(shown(standIn.networkName))
        compose.onAllNodesWithText(standIn.networkName).let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        assertTrue(shown("Stored observations"))
        compose.onNodeWithText("Stored observations").performScrollTo().performClick()
        // The sheet's screen asks for the list as it starts, through the app's own link.
        // One of the three is wholly uploaded, and each has its section.
        assertTrue(until(15000) { compose.onAllNodesWithText("Stored observations (1/3)").fetchSemanticsNodes().isNotEmpty() })
        listOf("M 42", "Moon", "Jupiter", "UPLOADED", "NOT UPLOADED").forEach { assertTrue(it, shown(it)) }

        // The top bar's actions: back, filter, sort, select, refresh.
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("Stored observations (1/3)")))[3].performClick()
        assertTrue(shown("None selected"))
        // Delete does nothing while nothing is selected.
        compose.onNodeWithText("Delete").performClick()
        assertTrue(compose.onAllNodesWithText("Delete observation").fetchSemanticsNodes().isEmpty())

        compose.onNodeWithText("Jupiter").performTouchInput { click() }
        compose.onNodeWithText("Moon").performTouchInput { click() }
        assertTrue(shown("2 selected"))
        compose.onNodeWithText("Delete").performTouchInput { click() }
        assertTrue(shown("Delete 2 observations"))
        compose.onAllNodesWithText("Delete").let { it[it.fetchSemanticsNodes().size - 1] }.performTouchInput { click() }
        // The app queues the two deletes back to back; the telescope gets both.
        assertTrue(until(15000) { standIn.storedObservations.size == 1 })
        assertEquals(listOf("obs/m42"), standIn.storedObservations.map { it.path })
        assertTrue(until(5000) { compose.onAllNodesWithText("Moon").fetchSemanticsNodes().isEmpty() && compose.onAllNodesWithText("Jupiter").fetchSemanticsNodes().isEmpty() })
    }
}
