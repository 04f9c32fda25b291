package app.envision

import android.app.Application
import app.bluetooth.gatt.BluetoothStore
import app.bluetooth.gatt.ScanTrigger
import app.bluetooth.gatt.StartCommand
import app.data.geo.UniLocation
import app.devices.DevicesStateStore
import app.envision.control.ConfigurationMode
import app.envision.control.ControlStoreHandler
import app.envision.control.EnvisionControlStore
import app.location3.LocationStore
import envision.standin.EnvisionStandIn
import kotlinx.coroutines.delay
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
import testing.BinocularLink
import testing.appKoin

/**
 * Job 36: in the custom configuration follow mode watches the user's position and sends the
 * binoculars the location of each fix that moves them off their baseline; back in guided mode it
 * stops watching.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EnvisionFollowModeTest {

    @get:Rule
    val koin = appKoin()

    private val standIn = EnvisionStandIn("Envision-7", "C0:FF:EE:00:00:07")
    private val radio = BinocularLink(standIn)

    @Test
    fun followModeSendsTheUsersPositionToTheBinoculars() = runBlocking {
        val koin = GlobalContext.get()
        val bluetooth = koin.get<BluetoothStore>()
        val devices = koin.get<DevicesStateStore>()
        val store = koin.get<EnvisionControlStore>()
        bluetooth.executeCommand(StartCommand)
        bluetooth.executeCommand(ScanTrigger)
        radio.advertise()
        val row = withTimeout(20_000) { devices.devicesWithStatus.first { rows -> rows.any { it.name == "Envision-7" } } }.single()
        devices.connectDevice(row)
        withTimeout(20_000) { store.focusedDeviceState.first { it == row.id } }

        val here = UniLocation(45.1885, 5.7245, horizontalAccuracy = 5.0)
        koin.get<LocationStore>().updateLocation(here)
        ControlStoreHandler(store, 2)(ConfigurationMode.Custom)
        // The first fix of the connection has no baseline: the binoculars get the terrain there.
        store.locationService.handler!!(here)
        withTimeout(20_000) { while (standIn.position == null) delay(50) }
        assertEquals(45.1885 to 5.7245, standIn.position!!.first to standIn.position!!.second)

        ControlStoreHandler(store, 2)(ConfigurationMode.Guided)
        assertNull(store.locationService.handler)
    }
}
