package app.settings3

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.devices.DevicesStateStore
import app.discovery.ConnectionState
import app.discovery.TelescopeConnectionManager
import com.fentavel.unicore.core.evsoftlinker.EVService
import com.fentavel.valrevik.AppTestRunner
import com.fentavel.valrevik.v5.startup.UniMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import testing.InstalledAppPackageManager
import testing.TelescopeScreenTest
import testing.connectTelescope
import testing.startAtHome
import testing.until

/** From the app's start: the settings root's telescope row opens its settings, whose red light switch reaches the telescope and forgetting it closes its link. */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class], qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TelescopeDeviceSettingsTest : TelescopeScreenTest() {

    @Test
    fun theRedLightSwitchReachesTheTelescopeAndForgettingItClosesItsLink() {
        connectTelescope(standIn)
        compose.startAtHome()
        UniMainActivity.handleDeepLink(Intent(Intent.ACTION_VIEW, Uri.parse("fentavel://settings")))
        compose.waitUntil(5000) { compose.onAllNodesWithText(standIn.networkName).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithText(standIn.networkName).let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Red light").fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(isToggleable())[0].performClick()
        assertTrue(until(5000) { standIn.leds == listOf(255, 0, 0) })

        // Forgetting it drops the telescope from the connected devices and closes its Wi-Fi link: the link service that the
        // start bound is stopped and unbound, and the connection manager is no longer configured.
        val manager = TelescopeConnectionManager.getInstance()
        assertTrue(until(10_000) { manager.serviceBound })
        // The start's own stops of the service (before it configures the link) are not the forget's.
        val app = ApplicationProvider.getApplicationContext<Application>()
        while (shadowOf(app).nextStoppedService != null) Unit
        compose.onNodeWithText("Forget this device").performClick()
        val devices = GlobalContext.get().get<DevicesStateStore>()
        assertTrue(until(5000) { devices.connectedDevicesFlow.value.none { it.name == standIn.networkName } })
        assertTrue(until(5000) { !manager.serviceBound })
        assertEquals(EVService::class.java.name, shadowOf(app).nextStoppedService?.component?.className)
        assertEquals(ConnectionState.NOT_CONFIGURED, manager.connectionStatus)
    }
}
