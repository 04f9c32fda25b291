/*
 * Drives the device-selection sheet under Robolectric and Compose. Two telescopes are marked
 * connected in the DevicesStateStore that Koin resolves. The sheet is presented through
 * AppPresentationCoordinator and drawn with Content. Each tap on a row is then checked against the
 * store's main device and the coordinator's active sheet. The rule orders make Koin the outermost
 * rule, then the host activity, then the compose rule.
 */
package app.devices

import android.app.Application
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.actions.ActiveSheet
import app.actions.AppPresentationCoordinator
import app.actions.Content
import device.DeviceType
import device.UniDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.appKoin
import testing.composeHostActivity

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChooseActiveDeviceTest {

    @get:Rule(order = 0)
    val koin = appKoin()

    @get:Rule(order = 1)
    val hostActivity = composeHostActivity()

    @get:Rule(order = 2)
    val compose = createComposeRule()

    @Test
    fun theUserPicksTheActiveDeviceAmongTheConnectedOnes() {
        val devices = GlobalContext.get().get<DevicesStateStore>()
        val north = UniDevice(type = DeviceType.TELESCOPE, name = "North scope")
        val south = UniDevice(type = DeviceType.TELESCOPE, name = "South scope")
        // North is marked connected first, and the test expects it to already be the main device,
        // so tapping its row changes nothing.
        devices.markConnected(north)
        devices.markConnected(south)

        // Home presents the selection sheet once a device is connected; it lists the connected devices.
        AppPresentationCoordinator.presentHomeSheet(ActiveSheet.DeviceSelection)
        // setContent runs only once. Later presentHomeSheet calls change activeSheet, and
        // collectAsState recomposes the new sheet. The dismiss callback clears
        // mutablePresentedHomeSheet.
        compose.setContent {
            val sheet = AppPresentationCoordinator.activeSheet.collectAsState()
            Content(sheet.value) { AppPresentationCoordinator.mutablePresentedHomeSheet.value = null }
        }

        // A tap on the device that is already active changes nothing and closes the sheet.
        compose.onNodeWithText("NORTH SCOPE").performClick()
        // waitForIdle lets the click's state change and recomposition settle before the store and
        // the sheet are read.
        compose.waitForIdle()
        assertEquals(north.id, devices.mainDevice.value?.id)
        assertNull(AppPresentationCoordinator.activeSheet.value)

        // The sheet is presented again because the previous tap closed it. Rows show upper-cased
        // names, so "South scope" appears as "SOUTH SCOPE".
        AppPresentationCoordinator.presentHomeSheet(ActiveSheet.DeviceSelection)
        compose.onNodeWithText("SOUTH SCOPE").performClick()
        compose.waitForIdle()
        assertEquals(south.id, devices.mainDevice.value?.id)
        assertNull(AppPresentationCoordinator.activeSheet.value)

        // The new-device row hands over to the add-device sheet.
        AppPresentationCoordinator.presentHomeSheet(ActiveSheet.DeviceSelection)
        compose.onNodeWithText("New device").performClick()
        compose.waitForIdle()
        // "New device" swaps in another sheet instead of closing this one, so activeSheet is
        // AddDevice rather than null.
        assertEquals(ActiveSheet.AddDevice, AppPresentationCoordinator.activeSheet.value)
    }
}
