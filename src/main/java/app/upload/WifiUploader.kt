package app.upload

import android.content.Context
import app.settings3.StorageObservation
import command.CommandService
import kotlin.concurrent.thread

/**
 * Has the telescope upload stored observations through the home Wi-Fi network [ssid] that it
 * joins with [password] (UploadObservations, command 86: TelescopeCommands.configureNetworks with
 * the observations' paths). Commands may not be queued from the main thread, so it sends from its own.
 */
class WifiUploader(private val commandService: CommandService) {
    fun upload(context: Context, observations: List<StorageObservation>, ssid: String, password: String) {
        val paths = ArrayList(observations.map { it.filename ?: it.id })
        thread { commandService.createSession().configureNetworks(ssid, password, paths, true, null, false, false, true) }
    }
}
