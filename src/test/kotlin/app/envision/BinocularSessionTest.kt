package app.envision

import android.app.Application
import app.bluetooth.gatt.BluetoothStore
import app.bluetooth.gatt.ScanTrigger
import app.bluetooth.gatt.StartCommand
import app.devices.DevicesStateStore
import app.envision.session.AppVersionLayout
import app.envision.session.DeviceSession
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaUpdateSituation
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSession3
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
import org.robolectric.annotation.Config
import testing.BinocularLink
import testing.appKoin

/** Job 15: the binoculars that the user connects get a session that questions them and keeps what they answer. */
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

        val sessions = GlobalContext.get().get<EnvisionSession3>()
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
    }
}
