package app.envision.control

import android.app.Application
import app.devices.DevicesStateStore
import device.DeviceType
import device.UniDevice
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.appKoin

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BinocularStateTest {

    @get:Rule
    val koin = appKoin()

    @Test
    fun theControlStoreFollowsEachConnectedBinocular() = runBlocking {
        val devices = GlobalContext.get().get<DevicesStateStore>()
        val store = GlobalContext.get().get<EnvisionControlStore>()
        val binocular = UniDevice(type = DeviceType.ENVISION, name = "Envision-A1B2C3", batteryLevel = 80)
        devices.markConnected(UniDevice(type = DeviceType.TELESCOPE, name = "Scope"))
        devices.markConnected(binocular)

        // Only the binoculars get a control state, under their device id.
        val state = withTimeout(5_000) { store.envisionDevices.first { binocular.id in it } }.getValue(binocular.id)
        assertEquals(setOf<Any>(binocular.id), store.envisionDevices.value.keys)
        // The control screen names it by its label and the end of its advertised name.
        assertEquals("Envision · A1B2C3", state.deviceFlow.value)

        // A new snapshot of the device (battery, job) reaches its state.
        devices.updateDevice(devices.connectedDevicesFlow.value.first { it.id == binocular.id }
            .copy(batteryLevel = 42, currentJob = device.UniDeviceJob(device.JobType.ENVISION_SYNCING)))
        assertEquals(42, withTimeout(5_000) { state.terrain.first { it == 42 } })
        assertEquals(BinocularScopeMode.Syncing, state.mode.value)

        // When it drops, the state reads disconnected, so follow mode no longer targets it.
        devices.disconnectDevice(binocular)
        assertEquals(false, withTimeout(5_000) { state.connected.first { !it } })
        assertEquals(emptyList<BinocularState>(), store.scopedDevices)
    }
}
