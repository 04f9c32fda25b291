package app.home

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import app.navigation.SceneCoordinator
import com.fentavel.valrevik.AppTestRunner
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.InstalledAppPackageManager

/** Observe in the details of an object below the horizon, a telescope connected: the button warns, and a tap tells why instead of going there. */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeObserveBelowHorizonTest : ObserveFromHomeTest() {

    @Test
    fun anObjectBelowTheHorizonIsRefusedWithItsReason() {
        // Near the north pole a southern star never rises. The app's sky map and catalog hold only the objects that are up or
        // rise within 30 minutes, so neither a tap on the sky, home's search (its flight finds no such object) nor the
        // catalog reaches its details there: the test still selects it for the app, as a tap on it would.
        startNearThePole()
        GlobalContext.get().get<SceneCoordinator>().selectedObjectId.value = 1003uL
        compose.waitUntil(10_000) { shown("SIRIUS") }
        compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("Warning").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Observe").performSemanticsAction(SemanticsActions.OnClick)
        compose.waitUntil(5_000) { shown("The object is below the horizon") }
        check(!shown("Gain"))
    }
}
