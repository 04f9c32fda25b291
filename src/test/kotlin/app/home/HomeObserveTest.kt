package app.home

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import app.actions.AppPresentationCoordinator
import app.catalog.CatalogStore
import app.catalog3.Celestial
import app.data.geo.UniLocation
import app.location3.AppStateStore
import app.location3.UserContextStore
import app.observation3.ObservationStore
import app.navigation.SceneCoordinator
import com.fentavel.valrevik.AppTestRunner
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import telescope.TelescopeStandIn
import testing.HomeStartTest
import testing.InstalledAppPackageManager
import testing.connectTelescope
import testing.openShippedCatalog
import testing.startAtHome
import testing.until

/** Observe in an object's details over home (job 30) with a telescope connected: the live view opens and the telescope goes to the object. */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeObserveTest : HomeStartTest() {

    private val standIn = TelescopeStandIn("127.0.0.1")

    @After
    fun closeStandIn() {
        AppPresentationCoordinator.clearObservationRequest()
        standIn.close()
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun observeOnAConnectedTelescopeOpensTheLiveViewAndPointsItAtTheObject() {
        // Near the pole: the northern objects of the shipped catalogue never set.
        GlobalContext.get().get<UserContextStore>().setLocation(UniLocation(89.0, 0.0))
        openShippedCatalog()
        connectTelescope(standIn)
        compose.startAtHome()
        val koin = GlobalContext.get()
        val andromeda = (runBlocking { koin.get<CatalogStore>().getCatalogItem(1001) } as Celestial).obj
        // Selected as a tap on the sky map selects it (HomeSkyTapTest): its details open over home.
        koin.get<SceneCoordinator>().selectedObjectId.value = andromeda.fentavelID
        compose.waitUntil(10_000) { shown("ANDROMEDA GALAXY") }
        compose.onNodeWithText("Observe").performSemanticsAction(SemanticsActions.OnClick)

        compose.waitUntil(5_000) { shown("Gain") }
        // The app's own link sends the goto: the telescope goes to the object.
        val reached = until(15_000) { Math.abs(standIn.targetRa - andromeda.ra) < 1e-4 && Math.abs(standIn.targetDec - andromeda.dec) < 1e-4 }
        assertTrue("target ${standIn.targetRa}, ${standIn.targetDec}", reached)
        assertEquals(andromeda.fentavelID, GlobalContext.get().get<ObservationStore>().selectedTargetFlow.value?.fentavelID)
        assertTrue(GlobalContext.get().get<AppStateStore>().targetObjectState.value == null)
    }
}
