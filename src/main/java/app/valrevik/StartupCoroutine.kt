/*
 * Builds a message with EnumLabels.buildMessage, adds one option to it, and sends it with its
 * current size through the shared TelescopeCommands instance.
 */
package app.valrevik

import app.discovery.ServiceRestartAction
import app.discovery.TelescopeCommands
import app.observation.EnumLabels
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

suspend fun CoroutineScope.startup() {
    val obsaLin = TelescopeCommands.instance
    GlobalScope.launch {
        ServiceRestartAction
    }
    val buildMessage = EnumLabels.buildMessage(66, 27, true, false)
    buildMessage.addOption(65, true, false)
    obsaLin.send(buildMessage, 52, buildMessage.size())
}
