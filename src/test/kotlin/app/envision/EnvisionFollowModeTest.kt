package app.envision

import android.app.Application
import app.data.geo.UniLocation
import app.devices.DevicesStateStore
import app.envision.control.AdvisoryType
import app.envision.control.ConfigurationMode
import app.envision.control.ControlStoreHandler
import app.envision.control.EnvisionControlStore
import app.envision.control.FollowMode
import device.DeviceType
import device.UniDevice
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.appKoin

/**
 * Job 36: in the custom configuration follow mode watches the user's position, and a fix that
 * takes the focused binoculars off their baseline asks for their terrain to be sent again; in
 * guided mode it stops watching.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EnvisionFollowModeTest {

    @get:Rule
    val koin = appKoin()

    private val store get() = GlobalContext.get().get<EnvisionControlStore>()
    private val binoculars = UniDevice(type = DeviceType.ENVISION, name = "Envision-7")

    /** The binoculars connect (and take the focus); the user picks [follow] and the custom configuration. */
    private fun follow(follow: FollowMode) = runBlocking {
        val store = store
        GlobalContext.get().get<DevicesStateStore>().markConnected(binoculars)
        withTimeout(5_000) { store.focusedDeviceState.first { it == binoculars.id } }
        ControlStoreHandler(store, 3)(follow)
        ControlStoreHandler(store, 2)(ConfigurationMode.Custom)
        store.envisionDevices.value.getValue(binoculars.id)
    }

    @Test
    fun aFixOffTheBaselineAsksToRefreshTheFocusedBinoculars() {
        val state = follow(FollowMode.AtEachTransfer)
        // The first fix of the connection has no baseline to compare with.
        store.locationService.handler!!(UniLocation(45.1885, 5.7245, horizontalAccuracy = 5.0))
        assertEquals(AdvisoryType.NewLocationDetected, state.refreshReason.value)

        ControlStoreHandler(store, 2)(ConfigurationMode.Guided)
        assertNull(store.locationService.handler)
    }

    @Test
    fun whenStoppedAUserStillMovingGetsNoAdvisory() {
        val state = follow(FollowMode.WhenStopped)
        store.locationService.handler!!(UniLocation(45.1885, 5.7245, horizontalAccuracy = 5.0, speed = 1.4))
        assertNull(state.refreshReason.value)
    }
}
