package app.home

import androidx.compose.ui.test.onAllNodesWithText
import app.actions.AppPresentationCoordinator
import app.catalog.CatalogStore
import app.astro.GalbeTec
import app.catalog3.Celestial
import app.navigation.SceneCoordinator
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.koin.core.context.GlobalContext
import telescope.TelescopeStandIn
import testing.HomeStartTest
import testing.connectTelescope
import testing.giveGpsFix
import testing.openShippedCatalog
import testing.startAtHome

/** Home near the north pole with a telescope connected, where the tests open an object's details (job 30) and tap Observe. */
abstract class ObserveFromHomeTest : HomeStartTest() {

    protected val standIn = TelescopeStandIn("127.0.0.1")

    @After
    fun closeStandIn() {
        AppPresentationCoordinator.clearObservationRequest()
        standIn.close()
    }

    protected fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** Starts at home at 89 deg N (the northern objects never set, the southern never rise) and selects the object [id] as a tap on the sky map selects it (HomeSkyTapTest): its details, titled [title], open over home. */
    protected fun openDetailsNearThePole(id: Long, title: String): GalbeTec {
        giveGpsFix(89.0, 0.0)
        openShippedCatalog()
        connectTelescope(standIn)
        compose.startAtHome()
        val koin = GlobalContext.get()
        val obj = (runBlocking { koin.get<CatalogStore>().getCatalogItem(id) } as Celestial).obj
        koin.get<SceneCoordinator>().selectedObjectId.value = obj.fentavelID
        compose.waitUntil(10_000) { shown(title) }
        return obj
    }
}
