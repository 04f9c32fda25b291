/*
 * Starts the app at home and drives the floating device button through the Compose test rule. The
 * button is hidden with no device and shows once the Koin DevicesStateStore marks binoculars
 * connected. A click then presents their control sheet, which the test checks both on screen and
 * in AppPresentationCoordinator.
 */
package app.home

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import app.actions.ActiveSheet
import app.actions.AppPresentationCoordinator
import app.devices.DevicesStateStore
import app.di.context.KoinHolder
import com.fentavel.valrevik.AppTestRunner
import device.DeviceType
import device.UniDevice
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.InstalledAppPackageManager
import testing.floatingButton
import testing.startAtHome

/** Home's floating device button and the sheets it opens, from the app's start. */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeFloatingButtonTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The coordinator and KoinHolder outlive each test, so both are cleared after every one.
     */
    @After
    fun stopKoin() {
        AppPresentationCoordinator.mutablePresentedHomeSheet.value = null
        KoinHolder.koin = null
    }

    /**
     * True when at least one node matches floatingButton; fetching the nodes instead of asserting
     * lets the waits below poll it.
     */
    private fun buttonShown() = compose.onAllNodes(floatingButton).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun withBinocularsConnectedTheButtonShowsAndOpensTheirControlSheet() {
        compose.startAtHome()
        compose.waitForIdle()
        assertEquals(false, buttonShown())

        val binoculars = UniDevice(type = DeviceType.ENVISION, name = "Envision-7")
        GlobalContext.get().get<DevicesStateStore>().markConnected(binoculars)
        compose.waitUntil(5_000) { buttonShown() }
        compose.onAllNodes(floatingButton)[0].performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("All binoculars").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(ActiveSheet.EnvisionControl, AppPresentationCoordinator.activeSheet.value)
        // The sheet's device is kept as secondaryDevice, which must be the connected binoculars'
        // id.
        assertEquals(binoculars.id, AppPresentationCoordinator.secondaryDevice)
    }
}
