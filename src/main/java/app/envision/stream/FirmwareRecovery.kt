/*
 * Gathers debug steps for a device firmware stream around the first open session: finding a local
 * .evpkg package and hashing it, building a FirmwareStreamer sized by the connected peripheral's
 * MTU, logging the A/B slot baseline and the failed chunks, and recovering the device after an
 * install. Each outcome is reported through AppLogger under the EnvisionSession category rather
 * than thrown, so a failing step ends in a log line and a null or early return. Recovery first
 * waits for the peripheral to come back on its own, and only then writes BOOT_COMMAND and waits
 * once more.
 */
package app.envision.stream

import android.content.Context
import app.devices.DevicesStateStore
import app.envision.session.DeviceSession
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.firmware.stm.FirmwareStreamer
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSession
import java.security.MessageDigest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/**
 * Debug helpers around the Envision firmware stream: loading a local update package,
 * logging the device baseline and the failed chunks, and waking the device after an install.
 */
class FirmwareRecovery(
    private val context: Context,
    private val session: EnvisionSession,
    private val deviceLink: DevicesStateStore
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    @Volatile
    private var job: Job? = null

    // builds a streamer for the session, using the MTU of its connected peripheral when known
    private fun streamer(session: DeviceSession): FirmwareStreamer {
        // mtu stays null when no connected peripheral has the session's peripheralId, and that
        // null is handed to FirmwareStreamer as is.
        val mtu = deviceLink.bluetoothController.connectedPeripherals()
            .firstOrNull { it.deviceUuid == session.peripheralId }?.mtu
        // The callback's boolean picks the log level: true logs as an error, false as info, both
        // under EnvisionSession.
        return FirmwareStreamer(session, mtu) { message, error ->
            if (error) AppLogger.instance.e(message, category = LogCategory.EnvisionSession)
            else AppLogger.instance.i(message, category = LogCategory.EnvisionSession)
        }
    }

    // summarises the chunks that failed during the last run of the streamer
    private fun logFailedChunks(fail: FirmwareStreamer) =
        fail.failedChunks.toList().let { chunks ->
            if (chunks.isEmpty()) AppLogger.instance.i(
                "[EnvisionStream] no failed chunk on this run",
                category = LogCategory.EnvisionSession
            )
            else AppLogger.instance.i(
                "[EnvisionStream] ${chunks.size} failed chunk(s) · ${chunks.count { it.gap > 0 }} " +
                    "had ALREADY ARRIVED (ack lost, not late) · spread over ${chunks.map { it.sector }.toSet().size} " +
                    "sector(s) · median silence ${chunks.map { it.silenceMs }.sorted()[chunks.size / 2]}ms",
                category = LogCategory.EnvisionSession
            )
        }

    // logs the A/B slot metadata read from the device, or why it could not be read
    private suspend fun logBaseline(fail: FirmwareStreamer) {
        // runCatching turns any exception from requestInfo into the warning branch, so a missing
        // baseline is logged and never reaches the caller.
        runCatching { fail.requestInfo() }.fold(
            onSuccess = { meta ->
                AppLogger.instance.i(
                    "[EnvisionStream] BASELINE — goodSlot=${meta.goodSlot} " +
                        "state=${meta.state()?.name ?: "unknown(${meta.stateRaw})"} " +
                        "slotValid=(${meta.slotValid.first},${meta.slotValid.second}) " +
                        "wdgBoots=${meta.wdgBoots} sequence=${meta.sequence} " +
                        "— success = goodSlot LEAVING ${meta.goodSlot} AND state confirmed",
                    category = LogCategory.EnvisionSession
                )
            },
            onFailure = {
                AppLogger.instance.w(
                    "[EnvisionStream] BASELINE unavailable (${it.message}) — the outcome cannot be judged by a slot switch without it",
                    category = LogCategory.EnvisionSession
                )
            }
        )
    }

    // waits for the device to reconnect; if it does not, writes the boot word and waits once more
    private suspend fun recoverFromSleep(session: DeviceSession) {
        // A true result means the peripheral answered within the 90_000 limit, and the function
        // returns without writing anything to the device.
        if (this.session.pingSession(session.peripheralId, 90_000)) {
            AppLogger.instance.i(
                "[EnvisionStream] came back on its own — nothing sent. " +
                    "The reconnection's own version read is what drives the A/B state to CONFIRMED.",
                category = LogCategory.EnvisionSession
            )
            return
        }
        val controller = deviceLink.bluetoothController
        AppLogger.instance.i(
            "[EnvisionStream] did not come back — writing 0xAAAAAAAA on the boot " +
                "characteristic to ask the application to stay alive (this also lowers BOOT0)",
            category = LogCategory.EnvisionSession
        )
        // onFailure is inline, so the return inside it leaves recoverFromSleep itself, and an
        // unreachable boot characteristic skips the second wait.
        runCatching { controller.writeValue(session.peripheralId, BOOT_COMMAND) }.onFailure {
            AppLogger.instance.w(
                "[EnvisionStream] the boot characteristic is not reachable — " +
                    "only the user can finish this: ask them to press AR",
                category = LogCategory.EnvisionSession
            )
            return
        }
        // This is the second and last wait, with the shorter 60_000 limit; either outcome is only
        // logged and nothing is retried.
        if (this.session.pingSession(session.peripheralId, 60_000)) {
            AppLogger.instance.i(
                "[EnvisionStream] came back after the wake-up",
                category = LogCategory.EnvisionSession
            )
        } else AppLogger.instance.i(
            "[EnvisionStream] still asleep — the update is INSTALLED and waiting to be confirmed. " +
                "The user has to switch the binoculars on (AR button); that both powers it and confirms the new image.",
            category = LogCategory.EnvisionSession
        )
    }

    /**
     * Takes the first value of the sessions map, so with several open sessions the choice follows
     * the map's iteration order; an empty map logs a warning and yields null.
     */
    private fun activeSession(): DeviceSession? =
        session.sessionsFlow.value.values.firstOrNull()
            ?: run {
                AppLogger.instance.w(
                    "[EnvisionStream] no session open — connect a binocular first",
                    category = LogCategory.EnvisionSession
                )
                null
            }

    private fun findUpdatePackage(): Pair<ByteArray, String>? {
        // getExternalFilesDir can return null when shared storage is unavailable; the safe call
        // then falls through to the error log, which prints the path as null.
        val filesDir = context.getExternalFilesDir(null)
        // Takes the first listed file whose name ends in .evpkg, matched case-sensitively;
        // listFiles gives no order, so with several packages any one of them may be picked.
        val packed = filesDir
            ?.listFiles()?.firstOrNull { it.name.endsWith(".evpkg") }
            ?: run {
                AppLogger.instance.e(
                    "[EnvisionStream] no .evpkg in ${filesDir?.absolutePath} " +
                        "— push one with `adb push < file>.evpkg /sdcard/Android/data/<package>/files/`",
                    category = LogCategory.EnvisionSession
                )
                return null
            }

        // A read failure is logged with its message and ends the lookup with null instead of
        // throwing.
        val bytes   = runCatching { packed.readBytes() }.getOrElse {
            AppLogger.instance.e(
                "[EnvisionStream] could not read ${packed.name}: ${it.message}",
                category = LogCategory.EnvisionSession
            )
            return null
        }
        // Each byte becomes two lowercase hex digits, for example byte -1 gives ff, so the digest
        // always turns into a 64-character string.
        val sha256  = MessageDigest.getInstance("SHA-256")
            .digest(bytes).joinToString("") { "%02x".format(it) }
        return bytes to sha256
    }
    companion object {
        /**
         * 0xAA is 170, outside Byte's range, so toByte wraps each one to -86 while keeping the bit
         * pattern that is written to the characteristic.
         */
        private val BOOT_COMMAND = byteArrayOf(0xAA.toByte(), 0xAA.toByte(), 0xAA.toByte(), 0xAA.toByte())
    }

}
