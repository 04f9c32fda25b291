package app.home

import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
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
import testing.skyFrames
import testing.startAtHome

/** Home near the north pole with a telescope connected, where the tests open an object's details and tap Observe. */
abstract class ObserveFromHomeTest : HomeStartTest() {

    protected val standIn = TelescopeStandIn("127.0.0.1")

    @After
    fun closeStandIn() {
        AppPresentationCoordinator.clearObservationRequest()
        standIn.close()
    }

    protected fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** Starts at home at 89 deg N (the northern objects never set, the southern never rise), the sky view drawn. */
    protected fun startNearThePole() {
        giveGpsFix(89.0, 0.0)
        connectTelescope(standIn)
        compose.startAtHome()
        compose.skyFrames(10)
    }

    /**
     * Looks the object [id] up by finger in home's search field near the pole: the chosen result flies the sky map to it and
     * selects it, and its details, titled [title], open over home.
     */
    protected fun openDetailsNearThePole(id: Long, title: String): GalbeTec {
        startNearThePole()
        val obj = (runBlocking { GlobalContext.get().get<CatalogStore>().getCatalogItem(id) } as Celestial).obj
        compose.onNode(hasClickAction() and hasText("Celestial")).performTouchInput { click() }
        compose.waitUntil(5_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction()).performTextReplacement(obj.name)
        val result = hasText(obj.name) and !hasSetTextAction()
        compose.waitUntil(5_000) { compose.onAllNodes(result).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(result).performTouchInput { click() }
        compose.waitUntil(5_000) { GlobalContext.get().get<SceneCoordinator>().interactionState.value }
        compose.skyFrames(150)
        compose.waitUntil(10_000) { shown(title) }
        return obj
    }
}
