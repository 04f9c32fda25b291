package app.firmware

import android.os.Looper
import androidx.compose.ui.test.click
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTouchInput
import com.fentavel.valrevik.AppTestRunner
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.InstalledAppPackageManager
import testing.TelescopeJoinTest
import testing.floatingButton

/**
 * From the app's start, the telescope added from the add-device sheet: on 1.0 with no firmware downloaded, home's
 * floating button offers the app's embedded firmware (4.3.5); Install sends that image to the telescope stand-in, which
 * takes it (its size and SHA-1 as the push announces them) and restarts into 4.3, and the sheet ends on the result.
 */
@RunWith(AppTestRunner::class)
// A phone's screen: the sheet's content doesn't fit in Robolectric's default 320x470.
@Config(shadows = [InstalledAppPackageManager::class], qualifiers = "w400dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TelescopeEmbeddedFirmwareTest : TelescopeJoinTest() {

    private fun shown(text: String): Boolean {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun installFromTheSheetSendsTheEmbeddedFirmwareAndTheTelescopeRestartsIntoIt() {
        join()
        compose.waitUntil(20_000) { compose.onAllNodes(floatingButton).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(floatingButton)[0].performTouchInput { click() }
        compose.waitUntil(20_000) { shown("Version 4.3.5") }
        compose.onNodeWithText("Install").performTouchInput { click() }
        // The telescope takes the image and restarts into it; back with 4.3, the sheet says the update is complete.
        compose.waitUntil(60_000) { standIn.firmwareMajor == 4 && standIn.firmwareMinor == 3 }
        compose.waitUntil(60_000) { shown("UPDATE COMPLETE") }
    }
}
