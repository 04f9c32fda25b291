package app.home

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import app.location3.AppStateStore
import app.observation3.ObservationStore
import com.fentavel.valrevik.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.InstalledAppPackageManager
import testing.until

/** Observe in an object's details over home with a telescope connected: the live view opens and the telescope goes to the object. */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeObserveTest : ObserveFromHomeTest() {

    @Test
    fun observeOnAConnectedTelescopeOpensTheLiveViewAndPointsItAtTheObject() {
        // Near the pole: the northern objects of the shipped catalogue never set.
        val andromeda = openDetailsNearThePole(1001, "ANDROMEDA GALAXY")
        compose.onNodeWithText("Observe").performSemanticsAction(SemanticsActions.OnClick)

        compose.waitUntil(5_000) { shown("Gain") }
        // The app's own link sends the goto: the telescope goes to the object.
        val reached = until(15_000) { Math.abs(standIn.targetRa - andromeda.ra) < 1e-4 && Math.abs(standIn.targetDec - andromeda.dec) < 1e-4 }
        assertTrue("target ${standIn.targetRa}, ${standIn.targetDec}", reached)
        assertEquals(andromeda.fentavelID, GlobalContext.get().get<ObservationStore>().selectedTargetFlow.value?.fentavelID)
        assertTrue(GlobalContext.get().get<AppStateStore>().targetObjectState.value == null)
    }
}
