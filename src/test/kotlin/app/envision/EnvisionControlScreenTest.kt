package app.envision

import android.app.Application
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.actions.ActiveSheet
import app.actions.AppPresentationCoordinator
import app.actions.Content
import app.devices.DevicesStateStore
import app.envision.control.ConfigurationMode
import app.envision.control.EnvisionControlStore
import app.envision.control.FollowMode
import app.envision.control.FollowScope
import app.storage3.SettingKey
import device.DeviceType
import device.UniDevice
import envision.standin.EnvisionStandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.BinocularLink
import testing.appKoin
import testing.composeHostActivity

/** The control sheet of the connected binoculars, where the user switches their modes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EnvisionControlScreenTest {

    @get:Rule(order = 0)
    val koin = appKoin()

    @get:Rule(order = 1)
    val hostActivity = composeHostActivity()

    @get:Rule(order = 2)
    val compose = createComposeRule()

    /**
     * Property initializers run when the test instance is built, before the rules apply. The
     * getter therefore defers the Koin lookup until the test body runs.
     */
    private val store get() = GlobalContext.get().get<EnvisionControlStore>()

    /** Opens the control sheet for [id] as home's floating button does for binoculars. */
    private fun openControl(id: Any?) {
        // The id is stored before the sheet is presented, so the sheet opens for that device.
        AppPresentationCoordinator.secondaryDevice = id
        AppPresentationCoordinator.presentHomeFromTelemetry(ActiveSheet.EnvisionControl)
        compose.setContent {
            val sheet = AppPresentationCoordinator.activeSheet.collectAsState()
            Content(sheet.value) { AppPresentationCoordinator.mutablePresentedHomeSheet.value = null }
        }
    }

    @Test
    fun theUserSwitchesTheModesOfTheConnectedBinoculars() {
        val devices = GlobalContext.get().get<DevicesStateStore>()
        val binoculars = UniDevice(type = DeviceType.ENVISION, name = "Envision-7")
        devices.markConnected(binoculars)
        // Opening waits until the control store has taken the connected binoculars as its focused
        // device.
        compose.waitUntil(5_000) { store.focusedDeviceState.value == binoculars.id }
        openControl(binoculars.id)

        compose.onNodeWithText("All binoculars").performClick()
        compose.onNodeWithText("When I stop").performScrollTo().performClick()
        compose.waitForIdle()
        assertEquals(FollowScope.Broadcast, store.commandScopeState.value)
        assertEquals(FollowMode.WhenStopped, store.followModeState.value)
        // The follow mode is kept for the next start.
        assertEquals("whenStopped", store.settingsStore.readString(SettingKey.EnvisionFollowMode))

        // Once the binoculars leave, their screen closes.
        devices.disconnectDevice(binoculars)
        // Disconnecting must clear the sheet; waitUntil polls for up to 5000 ms and fails if
        // activeSheet stays set.
        compose.waitUntil(5_000) { AppPresentationCoordinator.activeSheet.value == null }
    }

    @Test
    fun withNoBinocularsConnectedTheModesStayAsTheyWere() {
        // The id belongs to a new UniDevice that is never marked connected, so no binoculars are
        // there to act on.
        openControl(UniDevice(type = DeviceType.ENVISION).id)
        compose.onNodeWithText("Custom: follow my position").performClick()
        compose.waitForIdle()
        // After the tap on the custom follow-position mode, the configuration mode stays Guided
        // and the sheet stays open.
        assertEquals(ConfigurationMode.Guided, store.configurationModeState.value)
        assertEquals(ActiveSheet.EnvisionControl, AppPresentationCoordinator.activeSheet.value)
        // With no binoculars reporting, the mode rail shows nothing.
        compose.onNodeWithText("Sky map").assertDoesNotExist()
    }

    @Test
    fun theModeRailShowsTheNavigationModesOnceTheConnectedBinocularsReportTheirStatus() {
        // runBlocking waits for the suspend scanAndPick to finish. The returned row carries the id
        // that the store must focus.
        val row = runBlocking { BinocularLink(EnvisionStandIn("Envision-8", "C0:FF:EE:00:00:08")).scanAndPick() }
        compose.waitUntil(20_000) { store.focusedDeviceState.value == row.id }
        openControl(row.id)
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Sky map").fetchSemanticsNodes().isNotEmpty() }
        listOf("Landscape", "Compass", "Playlist").forEach { compose.onNodeWithText(it).assertExists() }
    }
}
