package app.discovery

import android.content.res.AssetManager
import app.util2.AppUtils
import java.io.File
import java.net.InetSocketAddress
import java.net.SocketTimeoutException
import javax.net.SocketFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * The last-resort firmware transfer in the app process (SocketListenerStub.onTimeout, through
 * NetworkCallbackAdapter kind 6): once the link service has used up its PushFirmwareV2 retries,
 * the app itself streams the firmware to the telescope's transfer port, over sockets of
 * [socketFactory] (bound to the requested Wi-Fi network, or the process default).
 */
class TransferFallback(val socketFactory: SocketFactory, val session: CommandSession) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val controller = AppController.getInstance()
        val host = TelescopeConnectionManager.getInstance().getTelescopeIp()
        // The pushed file, or the embedded asset "b" when none is set, as pushFirmwareV2 announced.
        val file: File? = controller.firmwareFile
        val input = if (file != null && file.exists()) file.inputStream()
            else controller.context!!.assets.open("b", AssetManager.ACCESS_BUFFER)
        AppUtils.logInfo("[transfer] dernier recours dans le process app vers $host:13001")
        var sent = 0L
        try {
            socketFactory.createSocket().use { socket ->
                socket.connect(InetSocketAddress(host, 13001), 15000)
                val output = socket.getOutputStream()
                val buffer = ByteArray(8192)
                var read = input.read(buffer)
                while (read != -1 && scope.isActive) {
                    output.write(buffer, 0, read)
                    sent += read
                    read = input.read(buffer)
                }
                if (!scope.isActive) {
                    // Reset rather than FIN, so a partial image is never taken for the end of the data.
                    socket.setSoLinger(true, 0)
                    throw IllegalStateException("transfert annulé avant la fin des données")
                }
                output.flush()
                // The FIN ends the data; the telescope closes its side once it has read it all.
                socket.shutdownOutput()
                socket.soTimeout = 60000
                try {
                    while (socket.getInputStream().read(buffer) != -1) {
                    }
                } catch (e: SocketTimeoutException) {
                    AppUtils.logWarning("[transfer] pas d'EOF après 60000ms — on ferme quand même")
                }
            }
            AppUtils.logInfo("[transfer] TERMINÉ — ${AppUtils.formatBytes(sent)} envoyés. Le télescope vérifie maintenant le checksum.")
        } catch (e: Exception) {
            AppUtils.logError("[transfer] ÉCHEC après ${AppUtils.formatBytes(sent)} — ${e.javaClass.simpleName}: ${e.message}")
            controller.stateManager.reportPushResult("FW-001(fallback_transfer)", false)
        } finally {
            runCatching { input.close() }
        }
    }
}
