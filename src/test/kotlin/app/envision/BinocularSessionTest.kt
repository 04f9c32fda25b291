package app.envision

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.bluetooth.gatt.BluetoothOffState
import app.bluetooth.gatt.BluetoothStore
import app.bluetooth.gatt.ScanTrigger
import app.bluetooth.gatt.ScanningState
import app.bluetooth.gatt.StartCommand
import app.devices.DevicesStateStore
import app.envision.session.AppVersionLayout
import app.envision.session.DeviceSession
import app.storage3.DevicesPersistanceStore
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaUpdateSituation
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager
import device.DeviceType
import device.UniDevice
import envision.standin.EnvisionStandIn
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.BinocularLink
import testing.appKoin

/** The binoculars that the user connects get a session that questions them and keeps what they answer and notify. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BinocularSessionTest {

    @get:Rule
    val koin = appKoin()

    private val standIn = EnvisionStandIn("Envision-9", "C0:FF:EE:00:00:09", cm7Version = intArrayOf(1, 4, 2), nrfVersion = intArrayOf(2, 0, 1), protocolVersion = 1)
    private val radio = BinocularLink(standIn)

    @Test
    fun theConnectedBinocularsGetASessionThatKnowsTheirFirmware() = runBlocking {
        val bluetooth = GlobalContext.get().get<BluetoothStore>()
        val devices = GlobalContext.get().get<DevicesStateStore>()
        bluetooth.executeCommand(StartCommand)
        bluetooth.executeCommand(ScanTrigger)
        radio.advertise()
        val row = withTimeout(20_000) { devices.devicesWithStatus.first { rows -> rows.any { it.name == "Envision-9" } } }.single()
        devices.connectDevice(row)

        val sessions = GlobalContext.get().get<EnvisionSessionManager>()
        val session: DeviceSession = withTimeout(20_000) {
            devices.connectedDevicesFlow.first { list -> list.any { it.id == row.id } }
            var found: DeviceSession? = null
            while (found?.mcuInfo == null || found.protocolVersion == null || found.status.value == null) {
                delay(50)
                found = bluetooth.connectedPeripherals().singleOrNull()?.let { sessions.getSession(it.deviceUuid) }
            }
            found
        }

        assertEquals("Envision-9", session.deviceName)
        assertEquals("1.4.2" to "2.0.1", session.mcuInfo!!.stm32Version() to session.mcuInfo!!.nrfVersion())
        assertEquals(1, session.protocolVersion!!.toInt())
        assertTrue(session.isAlive)
        // The unit is classified (its application answers 193) and routed: nothing to migrate.
        assertEquals(AppVersionLayout, session.hardwareInfo.value!!.state)
        assertEquals(RalbeNiaUpdateSituation.Nominal, session.status.value!!.situation)
        assertTrue(sessions.pingSession(session.peripheralId, 1_000))

        // They notify their battery level as it changes, two levels at a time here: the app holds the last one each time, as it
        // hears their notifications in the order that they come.
        for (level in 60 downTo 11) {
            standIn.batteryLevel = 100
            standIn.batteryLevel = level
            withTimeout(2_000) { while (devices.connectedDevicesFlow.value.single().batteryLevel != level) delay(10) }
        }
    }

    @Test
    fun knownBinocularsReconnectByThemselvesEachTimeOneComesInReach() = runBlocking {
        val bluetooth = GlobalContext.get().get<BluetoothStore>()
        val devices = GlobalContext.get().get<DevicesStateStore>()
        val first = BinocularLink(EnvisionStandIn("Envision-7", "C0:FF:EE:00:00:07"))
        val second = BinocularLink(EnvisionStandIn("Envision-8", "C0:FF:EE:00:00:08"))
        // Both were added before: the app knows them by name.
        val history = GlobalContext.get().get<DevicesPersistanceStore>()
        history.saveDevice(UniDevice(name = "Envision-7", type = DeviceType.ENVISION))
        history.saveDevice(UniDevice(name = "Envision-8", type = DeviceType.ENVISION))
        bluetooth.executeCommand(StartCommand)
        bluetooth.executeCommand(ScanTrigger)

        first.advertise()
        val sessions = GlobalContext.get().get<EnvisionSessionManager>()
        withTimeout(30_000) {
            devices.connectedDevicesFlow.first { list -> list.any { it.name == "Envision-7" } }
            while (bluetooth.connectedPeripherals().singleOrNull()?.let { sessions.getSession(it.deviceUuid)?.mcuInfo } == null) delay(50)
        }
        // The second comes in reach once the first one's auto-connect is over: it connects too.
        second.advertise()
        withTimeout(30_000) { devices.connectedDevicesFlow.first { list -> list.any { it.name == "Envision-8" } } }
        assertEquals(setOf("Envision-7", "Envision-8"), devices.connectedDevicesFlow.value.map { it.name }.toSet())
    }

    @Test
    fun knownBinocularsConnectAgainByThemselvesWhenTheyComeBackInReach() = runBlocking<Unit> {
        val bluetooth = GlobalContext.get().get<BluetoothStore>()
        val devices = GlobalContext.get().get<DevicesStateStore>()
        GlobalContext.get().get<DevicesPersistanceStore>().saveDevice(UniDevice(name = "Envision-9", type = DeviceType.ENVISION))
        bluetooth.executeCommand(StartCommand)
        bluetooth.executeCommand(ScanTrigger)
        radio.advertise()
        val sessions = GlobalContext.get().get<EnvisionSessionManager>()
        withTimeout(30_000) {
            devices.connectedDevicesFlow.first { list -> list.any { it.name == "Envision-9" } }
            while (bluetooth.connectedPeripherals().singleOrNull()?.let { sessions.getSession(it.deviceUuid)?.mcuInfo } == null) delay(50)
        }
        // They go out of reach, then come back in reach: the app connects them again by itself.
        radio.drop()
        withTimeout(20_000) { devices.connectedDevicesFlow.first { it.isEmpty() }; devices.devicesWithStatus.first { it.isEmpty() } }
        radio.advertise()
        withTimeout(30_000) { devices.connectedDevicesFlow.first { list -> list.any { it.name == "Envision-9" } } }
    }

    @Test
    fun knownBinocularsConnectAgainByThemselvesWhenBluetoothComesBackOn() = runBlocking<Unit> {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
        val bluetooth = GlobalContext.get().get<BluetoothStore>()
        val devices = GlobalContext.get().get<DevicesStateStore>()
        GlobalContext.get().get<DevicesPersistanceStore>().saveDevice(UniDevice(name = "Envision-9", type = DeviceType.ENVISION))
        fun switchBluetooth(vararg states: Int) = states.forEach { state ->
            shadowOf(adapter).setEnabled(state == BluetoothAdapter.STATE_ON)
            app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state))
            shadowOf(Looper.getMainLooper()).idle()
        }
        bluetooth.executeCommand(StartCommand)
        bluetooth.executeCommand(ScanTrigger)
        radio.advertise()
        withTimeout(30_000) { devices.connectedDevicesFlow.first { list -> list.any { it.name == "Envision-9" } } }

        switchBluetooth(BluetoothAdapter.STATE_TURNING_OFF, BluetoothAdapter.STATE_OFF)
        // The app has let the binoculars go: off the connected list, and off the client's peripherals (its clean-up after
        // the broadcast runs on its own scope, and the stores hear of the dropped link in coroutines of their own). An
        // adapter comes back on seconds later, not at once.
        withTimeout(20_000) { devices.bleState.first { it == BluetoothOffState }; devices.connectedDevicesFlow.first { it.isEmpty() }; devices.devicesWithStatus.first { it.isEmpty() } }
        delay(2_000)
        // Back on, the app scans again by itself and the binoculars in reach connect again.
        switchBluetooth(BluetoothAdapter.STATE_ON)
        withTimeout(20_000) { bluetooth.currentState.first { it == ScanningState } }
        radio.advertise()
        withTimeout(30_000) { devices.connectedDevicesFlow.first { list -> list.any { it.name == "Envision-9" } } }
    }
}
