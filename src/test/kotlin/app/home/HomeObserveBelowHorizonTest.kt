package app.home

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import app.actions.AppPresentationCoordinator
import app.catalog.CatalogStore
import app.catalog3.Celestial
import app.data.geo.UniLocation
import app.location3.UserContextStore
import app.navigation.SceneCoordinator
import com.fentavel.valrevik.AppTestRunner
import kotlinx.coroutines.runBlocking
import org.junit.After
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

/** Observe in the details of an object below the horizon (job 20), a telescope connected: the button warns, and a tap tells why instead of going there. */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeObserveBelowHorizonTest : HomeStartTest() {

    private val standIn = TelescopeStandIn("127.0.0.1")

    @After
    fun closeStandIn() {
        AppPresentationCoordinator.clearObservationRequest()
        standIn.close()
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun anObjectBelowTheHorizonIsRefusedWithItsReason() {
        // Near the north pole a southern star never rises.
        GlobalContext.get().get<UserContextStore>().setLocation(UniLocation(89.0, 0.0))
        openShippedCatalog()
        connectTelescope(standIn)
        compose.startAtHome()
        val koin = GlobalContext.get()
        check(koin.get<UserContextStore>().locationFlow.value!!.latitude == 89.0)
        val sirius = (runBlocking { koin.get<CatalogStore>().getCatalogItem(1003) } as Celestial).obj
        koin.get<SceneCoordinator>().selectedObjectId.value = sirius.fentavelID
        compose.waitUntil(10_000) { shown("SIRIUS") }
        compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("Warning").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Observe").performSemanticsAction(SemanticsActions.OnClick)
        compose.waitUntil(5_000) { shown("The object is below the horizon") }
        check(!shown("Gain"))
    }
}
