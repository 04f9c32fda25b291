/*
 * Streams a firmware image over a raw TCP socket to port 13001 of the device named by host,
 * reading the file at firmwarePath or, when no such file exists, the bundled asset "b". transfer
 * connects, copies the data in 8 KiB chunks while reporting progress into host, half-closes the
 * socket, then drains replies until the peer closes or 60 s pass. A failure while no stop is
 * requested sends an analytics event and asks host for a retry on host's own scope. Cancellation
 * is rethrown without a retry, and the stream and socket are closed in a finally block that also
 * runs under cancellation.
 */
package app.events3

import android.content.res.AssetManager
import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.filelog.LogCategory
import app.result2.GeneralLogger
import app.discovery.AnalyticsTracker
import app.discovery.AppController
import app.util2.AppUtils
import java.io.DataOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException
import javax.net.SocketFactory

/**
 * host supplies the context, address, socket holder, progress fields and retry hooks; an empty
 * firmwarePath selects the asset.
 */
class FirmwareSocketTransfer(private val host: ValreVikState, private val firmwarePath: String) {

    /**
     * As an extension on CoroutineScope, the isActive checks in both loops read the caller's
     * scope; the function returns normally after success, a drain timeout or a handled failure.
     */
    suspend fun CoroutineScope.transfer() {
        GeneralLogger.log(
            "[Firmware V2 Socket] Starting firmware transfer to ${host.address}:13001",
            LogCategory.FIRMWARE
        )
        AppUtils.logInfo("[transfer] démarrage vers ${host.address}:13001 (retry=false)")

        // When the holder has a network, sockets come from that network's factory, so the
        // connection goes out over it rather than the default route.
        val appController = NetworkState.holder.getWithContext(host.context)
        val socketFactory = if (appController.network != null) {
            appController.network!!.getSocketFactory()
        } else {
            SocketFactory.getDefault()
        }

        // Declared outside the try so the catch blocks can log the byte count and the finally
        // block can close whatever was opened.
        var socket: Socket? = null
        var outputStream: java.io.OutputStream? = null
        var totalBytesSent = 0L

        val firmwareFile = File(firmwarePath)
        // A non-empty path that does not exist still falls back to the asset, which the error log
        // below reports.
        val useFilePath = firmwareFile.exists()
        GeneralLogger.log(
            "[Firmware V2 Socket] Source: ${if (useFilePath) "file ${firmwareFile.name} (${firmwareFile.length()} bytes)" else "embedded asset 'b'"}",
            LogCategory.FIRMWARE
        )
        if (useFilePath) {
            AppUtils.logInfo("[transfer] source = fichier ${firmwareFile.name}, ${firmwareFile.length()} octets à envoyer")
        } else if (firmwarePath.isNotEmpty()) {
            AppUtils.logError("[transfer] source = asset embarqué 'b' ALORS QU'UN FICHIER ÉTAIT DEMANDÉ (${firmwarePath}, absent) — la taille et le checksum annoncés au télescope ne correspondent probablement pas à ce qu'on s'apprête à envoyer")
        } else {
            AppUtils.logInfo("[transfer] source = asset embarqué 'b' (taille connue en fin de transfert)")
        }
        // The stream is opened before the try, so an exception here propagates to the caller
        // without reaching the retry handling.
        val inputStream2 = if (useFilePath) firmwareFile.inputStream() else host.context.assets.open("b", AssetManager.ACCESS_BUFFER)

        try {
            // Names ending in .local are not resolved here; the connection goes to a fixed address
            // instead, or to the one that the setting telescope.host names.
            val connectHost = if (host.address.endsWith(".local")) {
                GeneralLogger.log(
                    "[Firmware V2 Socket] mDNS hostname detected (${host.address}) — using the fallback address",
                    LogCategory.FIRMWARE
                )
                NetworkWatcher.hostSetting ?: "192.168.100.1"
            } else {
                host.address
            }

            AppUtils.logInfo("[transfer] connect $connectHost:13001 (timeout 15000ms)")
            val connectStart = AppUtils.nowMs()
            val s = socketFactory.createSocket()
            socket = s
            // The host holds the socket before the blocking 15 s connect starts.
            host.setSocket(s)
            s.connect(InetSocketAddress(connectHost, 13001), 15000)
            s.keepAlive = true

            GeneralLogger.log("[Firmware V2 Socket] Connected — starting binary transfer", LogCategory.FIRMWARE)
            AppUtils.logInfo("[transfer] connecté en ${AppUtils.nowMs() - connectStart}ms — début de l'envoi")
            val outputStream2 = DataOutputStream(s.getOutputStream())
            outputStream = outputStream2

            // -1 marks the asset's unknown size, which suppresses the total and the percentage in
            // progress logs.
            val firmwareSize = if (useFilePath) firmwareFile.length() else -1L
            val transferStart = AppUtils.nowMs()
            var lastLogTime = transferStart
            val buffer = ByteArray(8192)
            var bytesRead = inputStream2.read(buffer)
            var totalBytesSentLocal = 0L

            while (bytesRead != -1) {
                // Leaving the loop on inactivity still flushes and half-closes normally; it does
                // not raise CancellationException.
                if (!isActive) {
                    AppUtils.logWarning("[transfer] INTERROMPU à ${AppUtils.formatBytes(totalBytesSentLocal)} — la séquence n'est plus active")
                    break
                }
                outputStream2.write(buffer, 0, bytesRead)
                totalBytesSentLocal += bytesRead
                totalBytesSent = totalBytesSentLocal
                host.setBytesSent(totalBytesSentLocal)
                host.setLastProgressTime(AppUtils.nowMs())

                val now = AppUtils.nowMs()
                // Progress is logged at most once every 3000 ms, however many chunks are written
                // in between.
                if (now - lastLogTime >= 3000L) {
                    // Multiplying before dividing keeps integer precision: 2,000,000 of 8,000,000
                    // bytes gives 200,000,000 / 8,000,000 = 25%.
                    val percent = if (firmwareSize > 0) " (${100 * totalBytesSentLocal / firmwareSize}%)" else ""
                    val totalStr = if (firmwareSize > 0) "/${AppUtils.formatBytes(firmwareSize)}" else ""
                    AppUtils.logInfo("[transfer] envoyé ${AppUtils.formatBytes(totalBytesSentLocal)}${totalStr}${percent} — ${AppUtils.formatRate(totalBytesSentLocal, now - transferStart)}")
                    lastLogTime = now
                }

                bytesRead = inputStream2.read(buffer)
            }

            AppUtils.logInfo("[transfer] TERMINÉ — ${AppUtils.formatBytes(totalBytesSentLocal)} envoyés en ${(AppUtils.nowMs() - transferStart) / 1000}s (moyenne ${AppUtils.formatRate(totalBytesSentLocal, AppUtils.nowMs() - transferStart)}). Le télescope vérifie maintenant le checksum.")

            outputStream2.flush()
            // Envoie le FIN TCP pour signaler la fin des données, puis on attend que le
            // télescope termine sa lecture et ferme son côté.
            s.shutdownOutput()
            AppUtils.logInfo("[transfer] FIN envoyé — on attend que le télescope termine sa lecture")
            val waitStart = AppUtils.nowMs()
            var acceptDataLength = 0L

            try {
                // Bounds each read of the drain loop, so a peer that never closes ends the wait
                // with SocketTimeoutException.
                s.soTimeout = 60000
                val inputStream3 = s.getInputStream()
                var c = ByteArray(4096)
                acceptDataLength = 0L
                // Bytes sent back are only counted and discarded; the loop ends on EOF (-1) or
                // when the scope stops being active.
                while (isActive) {
                    val bytesReadDataLength = inputStream3.read(c)
                    if (bytesReadDataLength != -1) {
                        acceptDataLength += bytesReadDataLength
                    } else {
                        break
                    }
                }

                val waitMs = AppUtils.nowMs() - waitStart
                AppUtils.logInfo("[transfer] le télescope a fermé de son côté après ${waitMs}ms${if (acceptDataLength > 0) " ($acceptDataLength o reçus en retour)" else " (rien en retour)"}")
            } catch (e: SocketTimeoutException) {
                AppUtils.logWarning("[transfer] pas d'EOF après 60000ms ($acceptDataLength o reçus) — on ferme quand même")
            }
        } catch (e: CancellationException) {
            AppUtils.logWarning("[transfer] ANNULÉ à ${AppUtils.formatBytes(totalBytesSent)} — aucun retry déclenché")
            throw e
        } catch (e: Exception) {
            // An exception while a stop is requested, such as one caused by closing the socket, is
            // only logged and never triggers a retry.
            if (host.isStopRequested()) {
                AppUtils.logWarning("[transfer] interrompu volontairement à ${AppUtils.formatBytes(totalBytesSent)} (${e.javaClass.simpleName}) — aucun retry")
            } else {
                AppUtils.logError("[transfer] ÉCHEC après ${AppUtils.formatBytes(totalBytesSent)} — ${e.javaClass.simpleName}: ${e.message}")
                e.printStackTrace()
                // The analytics event carries success=false, the error message and the app's
                // firmware version under the key nevsv.
                val data = Bundle()
                data.putBoolean("success", false)
                data.putString("err", "on error first try: ${e.message}")

                val vn = AppController.instance.getFirmwareVersion()
                data.putString("nevsv", vn)

                if (AnalyticsTracker.instance.initialized) {
                    AnalyticsTracker.instance.addDeviceInfo(data, "ev_update")
                }
                // The retry is launched on host's scope rather than this one, so it runs
                // independently of this coroutine finishing.
                host.markRetryRequested()
                AppUtils.logInfo("[transfer] retry demandé à l'app")
                host.coroutineScope().launch {
                    host.requestRetry()
                }
            }
        } finally {
            // NonCancellable lets the closes run even when the coroutine was cancelled, and each
            // runCatching keeps one failing close from skipping the others.
            withContext(NonCancellable) {
                runCatching { inputStream2.close() }
                runCatching { outputStream?.close() }
                runCatching { socket?.close() }
            }
        }
    }
}
