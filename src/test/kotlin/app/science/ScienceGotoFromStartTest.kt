package app.science

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import com.fentavel.valrevik.AppTestRunner
import com.fentavel.valrevik.v5.startup.UniMainActivity
import mivelor.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import testing.InstalledAppPackageManager
import testing.TelescopeJoinTest
import testing.startAtHome
import testing.until

/**
 * From the app's start, the telescope (on the app's firmware) added from the add-device sheet and the place set
 * by hand: the app gives the telescope its time and place, so a fentavel://science link's mission, whose first stage
 * reads the link's right ascension and declination, can go to its target with the stage's goto button.
 */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class], qualifiers = "w400dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScienceGotoFromStartTest : TelescopeJoinTest() {

    init {
        standIn.firmwareMajor = 4
        standIn.firmwareMinor = 3
    }

    private fun shown(text: String) = until(20_000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun theMissionsGotoSendsTheTelescopeToTheLinksTarget() {
        compose.startAtHome()
        // The place, typed in the settings' Locations; then back, and the settings closed.
        UniMainActivity.handleDeepLink(Intent(Intent.ACTION_VIEW, Uri.parse("fentavel://settings")))
        assertTrue(shown("Locations"))
        compose.onNodeWithText("Locations").performScrollTo().performTouchInput { click() }
        assertTrue(shown("Enter coordinates"))
        compose.onNodeWithText("Enter coordinates").performTouchInput { click() }
        assertTrue(shown("Latitude"))
        compose.onNodeWithText("Latitude").performTextInput("48.85")
        compose.onNodeWithText("Longitude").performTextInput("2.35")
        compose.onNodeWithText("Locate").performTouchInput { click() }
        assertTrue(shown("48.850000, 2.350000"))
        compose.runOnUiThread { ShadowDialog.getShownDialogs().last { it.isShowing }.onBackPressed() }
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("Settings")))[0].performTouchInput { click() }

        // Once joined, the app gives the telescope its time and that place.
        join(started = true)
        assertTrue(until(20_000) { standIn.timeMs > 0 && standIn.location?.first == 48.85 })

        UniMainActivity.handleDeepLink(Intent(Intent.ACTION_VIEW, Uri.parse("fentavel://science/transit?ra=30&dec=60&d=600&et=200&g=12&c=400&scitag=T-1")))
        assertTrue(shown("Right ascension"))
        assertTrue(shown("Declination"))
        // The goto button is enabled once the link is usable; a tap sends the telescope to the target.
        assertTrue(until(30_000) { AppContext.get(UniScienceStore::class.java).flagAState.value })
        compose.onNodeWithText("Goto").performTouchInput { click() }
        assertTrue(until(20_000) { Math.abs(standIn.targetRa - 30.0) < 0.01 })
        assertEquals(60.0, standIn.targetDec, 0.01)
    }
}
