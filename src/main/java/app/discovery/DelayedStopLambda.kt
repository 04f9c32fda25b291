package app.discovery

import kotlinx.coroutines.delay

/**
 * After two seconds, clears the connecting flag and calls [TelescopeCommands.pushFirmwareV2].
 */
internal suspend fun CommandSession.delayedStop() {
    // Waits two seconds before clearing connecting, so the flag stays set during that window.
    delay(2000)
    connecting = false
    TelescopeCommands().pushFirmwareV2(true, false)
}
