@file:OptIn(kotlin.uuid.ExperimentalUuidApi::class)

package app.envision

import android.app.Application
import app.bluetooth.gatt.BluetoothStore
import app.devices.DevicesStateStore
import app.envision.control.AwaitSessionJob
import device.DeviceType
import device.UniDevice
import device.protocol.FirmwareVersion
import envision.standin.EnvisionStandIn
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager
import kotlinx.coroutines.delay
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
import pf.protocol.PacketDecoder
import testing.BinocularLink
import testing.appKoin

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BinocularConnectTest {

    @get:Rule
    val koin = appKoin()

    private val standIn = EnvisionStandIn("Envision-7", "C0:FF:EE:00:00:07", cm7Version = intArrayOf(1, 4, 2), nrfVersion = intArrayOf(2, 0, 1))
    private val radio = BinocularLink(standIn)
    private val bluetooth get() = GlobalContext.get().get<BluetoothStore>()
    private val devices get() = GlobalContext.get().get<DevicesStateStore>()

    /** The add-device sheet's scan and pick, until the binoculars are connected. */
    private suspend fun scanAndPick(): UniDevice {
        val row = radio.scanAndPick()
        withTimeout(20_000) { devices.connectedDevicesFlow.first { list -> list.any { it.id == row.id } } }
        return row
    }

    @Test
    fun theUserAddsTheBinocularsByScanningAndPickingThem() = runBlocking {
        val row = scanAndPick()
        assertEquals(DeviceType.ENVISION, row.type)
        // The connected device becomes the main one just after it joins the connected list.
        assertEquals(row.id, withTimeout(5_000) { devices.mainDevice.first { it != null } }?.id)
    }

    @Test
    fun theConnectedBinocularsAnswerOnTheirLink() = runBlocking {
        scanAndPick()
        val peripheral = bluetooth.connectedPeripherals().single()
        // The app's binocular session questions them as they connect and ends with the distance unit; then the link is quiet.
        val sessions = GlobalContext.get().get<EnvisionSessionManager>()
        withTimeout(20_000) { while (sessions.getSession(peripheral.deviceUuid)?.status?.value == null) delay(50) }
        withTimeout(20_000) { AwaitSessionJob(sessions.getSession(peripheral.deviceUuid)!!)() }
        bluetooth.clearReadBuffer(peripheral.deviceUuid)

        // The firmware question (54) is answered on the stream (55) with the binoculars' versions.
        bluetooth.sendBytes(frame(54), peripheral)
        val answer = PacketDecoder.decodeFrame(bluetooth.readValue(peripheral.deviceUuid, 13, 3_000))
        assertEquals(55, answer.command.toInt())
        val p = answer.payload
        val version = FirmwareVersion(p[0], p[1], p[2], p[3], p[4], p[5])
        assertEquals("1.4.2" to "2.0.1", version.stm32Version() to version.nrfVersion())

        // A command that this firmware lacks is refused (154) with its code.
        bluetooth.sendBytes(frame(250), peripheral)
        val refusal = PacketDecoder.decodeFrame(bluetooth.readValue(peripheral.deviceUuid, 9, 3_000))
        val refused = (refusal.payload[0].toInt() and 0xFF) or ((refusal.payload[1].toInt() and 0xFF) shl 8)
        assertEquals(154 to 250, refusal.command.toInt() to refused)
    }

    /** A PF request without payload, as the app frames it. */
    private fun frame(command: Int): ByteArray {
        val bytes = byteArrayOf(0xAA.toByte(), 0x55, command.toByte(), (command shr 8).toByte(), 0, 0, 0)
        bytes[6] = (-(bytes.slice(2..5).sumOf { it.toInt() and 0xFF }) and 0xFF).toByte()
        return bytes
    }
}
