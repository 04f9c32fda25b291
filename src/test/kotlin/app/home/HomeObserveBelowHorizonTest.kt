package app.home

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import com.fentavel.valrevik.AppTestRunner
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.InstalledAppPackageManager

/** Observe in the details of an object below the horizon (job 20), a telescope connected: the button warns, and a tap tells why instead of going there. */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeObserveBelowHorizonTest : ObserveFromHomeTest() {

    @Test
    fun anObjectBelowTheHorizonIsRefusedWithItsReason() {
        // Near the north pole a southern star never rises.
        openDetailsNearThePole(1003, "SIRIUS")
        compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("Warning").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Observe").performSemanticsAction(SemanticsActions.OnClick)
        compose.waitUntil(5_000) { shown("The object is below the horizon") }
        check(!shown("Gain"))
    }
}
