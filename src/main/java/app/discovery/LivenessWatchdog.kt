package app.discovery

import app.filelog.LogCategory
import app.util2.AppUtils
import kotlinx.coroutines.delay

/**
 * After the mDNS service of [serviceName] was lost, polls the session link every
 * 2 s and tears the connection down only once the link has gone silent; if the
 * link stays alive for all polls, the service loss is treated as a false positive.
 */
class LivenessWatchdog(
    private val serviceName: String,
    private val owner: TelescopeConnectionManager
){
    /**
     * The first poll comes 2 s after start. At most 15 polls run, the last at about 30 s.
     */
    suspend fun watch(){

            var attempt = 0
            // Maximum number of polls, 2 s apart.
            val attempts = 15
            var name = serviceName
            var controller = owner
            if (attempt >= attempts) {
                AppUtils.logError("[DISCONNECT] link still alive after the mDNS lease expired — treating the service loss as a false positive for $serviceName", LogCategory.GENERAL)
                return
            }
            delay(2_000L)
            while (true) {

                    // Stops without teardown once another telescope is the current one.
                    if (name != controller.currentTelescope) {
                        AppUtils.logError("[DISCONNECT] liveness watch for $name dropped — no longer the connected telescope", LogCategory.GENERAL)
                        return
                    }
                    if (!AppController.getInstance().sessionMonitor.isLinkAlive()) {
                        AppUtils.logError("[DISCONNECT] link went silent after the mDNS lease expired — tearing down $name for real", LogCategory.GENERAL)
                        controller.onConnectionLost(name)
                        return
                    }
                    // Fifteen consecutive alive polls end the watch with the connection kept.
                    attempt++
                    if (attempt >= attempts) {
                        AppUtils.logError("[DISCONNECT] link still alive after the mDNS lease expired — treating the service loss as a false positive for $serviceName", LogCategory.GENERAL)
                        return
                    }
                    delay(2_000L)


            }
    }

}
