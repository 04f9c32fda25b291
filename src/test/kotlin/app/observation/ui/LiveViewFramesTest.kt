package app.observation.ui

import android.os.Looper
import androidx.compose.ui.test.click
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTouchInput
import app.discovery.AppController
import com.fentavel.valrevik.AppTestRunner
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.InstalledAppPackageManager
import testing.TelescopeJoin
import testing.TelescopeJoinTest
import testing.floatingButton

/**
 * From the app's start, the telescope added from the add-device sheet (a wrong password first, which the system
 * can't join with, then the right one): home's floating button opens the live view, which shows the frames that the
 * telescope streams, and its rulers read the telescope's exposure time and gain from them, also once the telescope
 * changes its exposure time itself.
 */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class], qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LiveViewFramesTest : TelescopeJoinTest() {

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun theLiveViewShowsTheTelescopesStreamAndItsRulersReadItsSettings() {
        // The telescope runs the current release (4.3.5, its build hash), so home offers no update.
        standIn.firmwareMajor = 4
        standIn.firmwareMinor = 3
        standIn.firmwarePatch = 5
        standIn.firmwareHash = "51d89b7c8203ffe5d5442c0ce37bc02c3fb94998"
        val join = TelescopeJoin(compose, standIn)
        join.openAddDevice()
        join.pick(standIn.networkName)
        join.waitForText("Telescope password")
        join.typePasswordAndConnect("not-the-password")
        join.wifiRequest().onUnavailable()
        join.pick(standIn.networkName)
        join.waitForText("Telescope password")
        join.typePasswordAndConnect()
        join.accept()
        compose.waitUntil(60_000) { shadowOf(Looper.getMainLooper()).idle(); shown("Your telescope is ready.") }
        compose.onNodeWithText("Done").performTouchInput { click() }

        compose.waitUntil(20_000) { compose.onAllNodes(floatingButton).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(floatingButton)[0].performTouchInput { click() }
        // The stream's frames come in, and the rulers read 10,000 µs and gain 0 from them.
        val screen = AppController.getInstance().screenModel
        val frames = screen.count
        compose.waitUntil(20_000) { screen.count > frames + 3 && screen.frame != null && shown("+ 49%") && shown("+ 0%") }

        // The telescope doubles its exposure time: the next frames carry it to the ruler.
        standIn.exposureUs = 20_000
        compose.waitUntil(20_000) { shown("+ 55%") }
    }
}
