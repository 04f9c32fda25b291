package app.devices

import android.app.Application
import device.DeviceType
import device.UniDevice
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
class DevicesStateStoreTest {

    @get:Rule
    val koin = appKoin()

    @Test
    fun theUserChoosesTheActiveDeviceAmongTheConnectedOnes() {
        // The store that the app resolves, with its Bluetooth link; no link is used: the devices are linked already.
        val store = GlobalContext.get().get<DevicesStateStore>()
        val left = UniDevice(type = DeviceType.ENVISION, name = "Envision-L")
        val right = UniDevice(type = DeviceType.ENVISION, name = "Envision-R")
        store.markConnected(left)
        store.markConnected(right)
        // The first device linked is the active one until the user picks another.
        assertEquals(left.id, store.selectedDevice.value?.id)
        assertEquals(listOf(left.id, right.id), store.devices.value.map { it.id })

        // The selection sheet hands the picked row to selectDevice.
        store.selectDevice(store.devices.value[1])
        assertEquals(right.id, store.mainDevice.value?.id)

        // A device that is not linked can't become active.
        store.selectDevice(UniDevice(type = DeviceType.ENVISION, name = "Envision-X"))
        assertEquals(right.id, store.mainDevice.value?.id)

        // When the active device drops, the other linked one takes over.
        store.disconnectDevice(right)
        assertEquals(left.id, store.mainDevice.value?.id)
        assertEquals(setOf("Envision-L", "Envision-R"), store.deviceHistory.loadDevices().map { it.name }.toSet())
    }
}
