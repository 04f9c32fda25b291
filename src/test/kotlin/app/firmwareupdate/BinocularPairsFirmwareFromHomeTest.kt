package app.firmwareupdate

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTouchInput
import app.actions.AppPresentationCoordinator
import app.devices.DevicesStateStore
import com.fentavel.valrevik.AppTestRunner
import com.fentavel.valrevik.v5.startup.UniMainActivity
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareUpdateScreenState
import envision.standin.EnvisionStandIn
import java.time.Duration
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
import org.robolectric.shadows.ShadowDialog
import testing.BinocularLink
import testing.HomeStartTest
import testing.InstalledAppPackageManager
import testing.floatingButton
import testing.startAtHome

/**
 * From the app's start with several pairs, each added from the add-device sheet: home's floating button opens the
 * update sheet of the main device, which the user picks in the settings. Its texts speak of no telescope; each pair is
 * updated in turn, one whose battery is low only once charged, and a pair that boots into recovery after an update gets
 * the recovery screen, which restores it.
 */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class], qualifiers = "w400dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BinocularPairsFirmwareFromHomeTest : HomeStartTest() {

    @get:Rule(order = 2) val folder = TemporaryFolder()

    @After
    fun closeScreens() {
        AppPresentationCoordinator.mutablePresentedHomeSheet.value = null
        AppPresentationCoordinator.mutableRootScreens.value = emptyList()
    }

    private val devices get() = GlobalContext.get().get<DevicesStateStore>()
    private val controller get() = GlobalContext.get().get<EnvisionUpdateController>()

    /** Whether [text] shows; the main looper runs on by 100 ms each time, for the sheets' animations. */
    private fun shown(text: String): Boolean {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    private fun tap(text: String) = compose.onNodeWithText(text).performTouchInput { click() }

    /** The user makes [name] the active device from its row in the settings, then closes its settings and the settings. */
    private fun makeActive(name: String) {
        UniMainActivity.handleDeepLink(Intent(Intent.ACTION_VIEW, Uri.parse("fentavel://settings")))
        compose.waitUntil(20_000) { shown(name) }
        compose.onAllNodesWithText(name).let { it[it.fetchSemanticsNodes().size - 1] }.performTouchInput { click() }
        compose.waitUntil(20_000) { devices.mainDeviceFlow.value?.name == name }
        compose.runOnUiThread { ShadowDialog.getLatestDialog().onBackPressed() }
        // The settings' close button, beside their title.
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("Settings"))).let { it[it.fetchSemanticsNodes().size - 1] }.performTouchInput { click() }
        compose.waitUntil(5_000) { AppPresentationCoordinator.rootScreens.value.isEmpty() }
    }

    /** Once the main device is flagged, home's floating button opens its update sheet. */
    private fun openUpdateSheet() {
        compose.waitUntil(30_000) { devices.mainDeviceFlow.value?.isSelected == true && compose.onAllNodes(floatingButton).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(floatingButton)[0].performTouchInput { click() }
        compose.waitUntil(10_000) { shown("Version 1.5.0") }
    }

    /** Install on the open sheet, until the update is over; Done closes the sheet. */
    private fun install() {
        tap("Install")
        compose.waitUntil(60_000) { controller.screenState.value == RalbeNiaFirmwareUpdateScreenState.Success }
        compose.waitUntil(10_000) { shown("Done") }
        tap("Done")
        compose.waitUntil(10_000) { AppPresentationCoordinator.activeSheet.value == null && !shown("Done") }
    }

    @Test
    fun eachPairIsUpdatedInTurnOneOnALowBatteryOnlyOnceChargedOneInRecoveryFromItsScreen() {
        folder.publishRelease()
        compose.startAtHome()
        val first = EnvisionStandIn("Envision-4", "C0:FF:EE:00:00:04", cm7Version = intArrayOf(1, 4, 0))
        BinocularLink(first).addFromTheSheet(compose)

        // The first pair, the main device, is behind the release: its update sheet speaks of no telescope, and Install updates it.
        openUpdateSheet()
        assertEquals(0, compose.onAllNodes(hasText("telescope", substring = true, ignoreCase = true)).fetchSemanticsNodes().size)
        install()
        assertArrayEquals(intArrayOf(1, 5, 0), first.cm7Version)

        // A second pair joins, its battery at 8 % as it connects, and no Bluetooth event follows its connection: the level read
        // while it connected is its own at once. Their sheet is theirs: their low battery stops the update, with its sheet.
        val second = EnvisionStandIn("Envision-3", "C0:FF:EE:00:00:03", cm7Version = intArrayOf(1, 4, 0)).apply { batteryLevel = 8 }
        BinocularLink(second).addFromTheSheet(compose)
        assertEquals(8, devices.connectedDevicesFlow.value.single { it.name == "Envision-3" }.batteryLevel)
        makeActive("Envision-3")
        openUpdateSheet()
        tap("Install")
        compose.waitUntil(20_000) { shown("Battery too low") }
        compose.onNodeWithText("The binoculars are at 8%. Charge them above 20% before updating.").assertIsDisplayed()
        assertEquals(0, second.bootCount)
        tap("OK")
        compose.waitUntil(10_000) { !shown("Battery too low") }
        // Charged (their battery characteristic tells it), they are updated.
        second.batteryLevel = 80
        compose.waitUntil(10_000) { devices.connectedDevicesFlow.value.single { it.name == "Envision-3" }.batteryLevel == 80 }
        install()
        assertArrayEquals(intArrayOf(1, 5, 0), second.cm7Version)
        assertEquals(1, first.bootCount)

        // A pair stuck in its bootloader connects after these updates: its button opens the recovery screen, whose Install restores it.
        val stuck = EnvisionStandIn("Envision-5", "C0:FF:EE:00:00:05", cm7Version = intArrayOf(0, 0, 0)).apply { recovery = true }
        BinocularLink(stuck).addFromTheSheet(compose)
        makeActive("Envision-5")
        val sessions = GlobalContext.get().get<EnvisionSessionManager>()
        compose.waitUntil(30_000) { sessions.sessionsFlow.value.values.any { it.deviceName == "Envision-5" && it.status.value != null } }
        openUpdateSheet()
        compose.onNodeWithText("Your binoculars started in recovery mode. Install the firmware again to restore them.").assertIsDisplayed()
        install()
        assertEquals(false, stuck.recovery)
        assertArrayEquals(intArrayOf(1, 5, 0), stuck.cm7Version)
    }
}
