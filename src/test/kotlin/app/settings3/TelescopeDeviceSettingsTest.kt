package app.settings3

import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.devices.DevicesStateStore
import com.fentavel.valrevik.AppTestRunner
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import settings.UniSettingsScreen
import testing.InstalledAppPackageManager
import testing.TelescopeScreenTest
import testing.connectTelescope
import testing.sendQueued
import testing.until

/** Job 40: the settings root's telescope row opens its settings, whose red light switch reaches the telescope. */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class], qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TelescopeDeviceSettingsTest : TelescopeScreenTest() {

    @Test
    fun theRedLightSwitchReachesTheTelescopeAndForgettingRemovesIt() {
        val stub = connectTelescope(standIn)
        compose.setContent { UniSettingsScreen(onClose = {}) }
        compose.onAllNodesWithText(standIn.networkName)[0].performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Red light").fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(isToggleable())[0].performClick()
        stub.sendQueued(95)
        assertTrue(until(5000) { standIn.leds == listOf(255, 0, 0) })

        // Forgetting it drops the telescope from the connected devices.
        compose.onNodeWithText("Forget this device").performClick()
        val devices = GlobalContext.get().get<DevicesStateStore>()
        assertTrue(until(5000) { devices.connectedDevicesFlow.value.none { it.name == standIn.networkName } })
    }
}
