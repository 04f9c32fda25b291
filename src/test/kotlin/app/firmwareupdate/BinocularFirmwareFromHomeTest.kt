package app.firmwareupdate

import android.os.Looper
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.actions.AppPresentationCoordinator
import app.devices.DevicesStateStore
import app.home.FloatingButtonAction
import com.fentavel.valrevik.AppTestRunner
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareUpdateScreenState
import device.ConnectionState
import device.DeviceType
import envision.standin.EnvisionStandIn
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.BinocularLink
import testing.HomeStartTest
import testing.InstalledAppPackageManager
import testing.startAtHome

/**
 * From the app's start: binoculars behind the published release connect, and home's floating button opens
 * their control sheet, whose store weighs their firmware against the release and flags them; the button then opens
 * their update sheet. Its Install stages the STM32 package (FW_STAGE_*), applies it
 * (FW_APPLY) and the binoculars come back on it; a package that does not fit their slot is refused first and
 * nothing changes.
 */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class], qualifiers = "w400dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BinocularFirmwareFromHomeTest : HomeStartTest() {

    @get:Rule(order = 2) val folder = TemporaryFolder()

    @After
    fun closeSheet() {
        AppPresentationCoordinator.mutablePresentedHomeSheet.value = null
    }

    /** Whether [text] shows; the main looper runs on by 100 ms each time, for the sheet's animations. */
    private fun shown(text: String): Boolean {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun binocularsBehindTheReleaseAreUpdatedFromHomesFloatingButton() {
        folder.publishRelease()
        compose.startAtHome()
        val standIn = EnvisionStandIn("Envision-4", "C0:FF:EE:00:00:04", cm7Version = intArrayOf(1, 4, 0))
        // Their slot is too small for the package at first.
        standIn.slotSize = 1_024
        runBlocking { BinocularLink(standIn).scanAndPick() }
        val devices = GlobalContext.get().get<DevicesStateStore>()
        compose.waitUntil(20_000) { devices.mainDeviceFlow.value?.status == ConnectionState.CONNECTED }
        // Home's floating button opens their control sheet; the control store weighs their firmware against the release.
        FloatingButtonAction(devices.mainDeviceFlow.value)()
        compose.waitUntil(30_000) { shown("Terrain data") }
        compose.waitUntil(30_000) { devices.mainDeviceFlow.value?.let { it.type == DeviceType.ENVISION && it.isSelected } == true }
        // Flagged now, the button opens their update sheet.
        FloatingButtonAction(devices.mainDeviceFlow.value)()
        compose.waitUntil(10_000) { shown("Version 1.5.0") }

        val controller = GlobalContext.get().get<EnvisionUpdateController>()
        compose.onNodeWithText("Install").performClick()
        compose.waitUntil(30_000) { controller.screenState.value is RalbeNiaFirmwareUpdateScreenState.Failed }
        assertEquals(RalbeNiaFirmwareUpdateScreenState.Failed("EFW-031"), controller.screenState.value)
        // The sheet shows the failure once it recomposes.
        compose.waitUntil(10_000) { shown("Error code: EFW-031") }
        assertArrayEquals(intArrayOf(1, 4, 0), standIn.cm7Version)
        assertEquals(0, standIn.bootCount)

        standIn.slotSize = 256 * 1024
        compose.onNodeWithText("Retry").performClick()
        compose.waitUntil(60_000) { controller.screenState.value == RalbeNiaFirmwareUpdateScreenState.Success }
        assertArrayEquals(intArrayOf(1, 5, 0), standIn.cm7Version)
        assertEquals(1, standIn.bootCount)
        // Connected again, the binoculars' new session reads the new version from them.
        val sessions = GlobalContext.get().get<EnvisionSessionManager>()
        compose.waitUntil(20_000) { sessions.sessionsFlow.value.values.any { it.mcuInfo?.stm32Version() == "1.5.0" && it.deviceName == "Envision-4" } }
    }
}
