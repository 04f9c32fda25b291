/*
 * Restarts a device's stalled session and then resyncs it. A device of another type is logged and
 * dropped. Otherwise the retry is logged and sent to analytics, a UUID is parsed from lastSeen,
 * and the session manager is looked up through Koin. A session that is neither ready nor alive
 * gets its connection job cancelled and relaunched in the manager's scope. Whether or not that
 * lookup finds anything, owner.runSyncCycle runs last.
 */
package app.envision.control

import app.analytics.EnvisionAnalytics
import app.core.KoinHolder
import app.envision.session.SessionStartJob
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager
import device.DeviceType
import device.UniDevice
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * Re-run the post-connect handshake on demand.
 *
 * Only binocular devices are handled. When the device's session exists
 * but is neither ready nor alive, its session job is restarted first so
 * the unit is asked again, then the store runs its sync cycle.
 */
class RetryHandshake(
    private val owner: EnvisionControlStore,
    private val device: UniDevice,
) {
    suspend operator fun invoke() {
        // Only DeviceType.ENVISION passes; any other type returns here before analytics or the
        // sync cycle.
        if (device.type != DeviceType.ENVISION) {
            MapHelpers.logWarning(
                "[RalbeNiaControlStore] retryHandshake — ${device.name} is not a binocular, ignoring",
                LogCategory.AppDevicesStateStore,
            )
            return
        }
        MapHelpers.logInfo(
            AppLogger.instance,
            "[RalbeNiaControlStore] retryHandshake — ${device.name} → re-running post-connect handshake from sync-failed state",
            LogCategory.AppDevicesStateStore,
        )
        EnvisionAnalytics.shared.sendEvent(
            "envision_handshake_retry",
            device = device,
        )
        // lastSeen is turned into a string and parsed, so a null lastSeen yields a null uuid and
        // skips the restart but not the sync; a string that is not a UUID makes UUID.fromString
        // throw.
        val uuid = device.lastSeen?.let { UUID.fromString(it.toString()) }
        if (uuid != null) {
            // A missing Koin app or session manager skips the restart without any log; the sync
            // still runs below.
            val app = KoinHolder.app
            if (app != null) {
                val session = app.koinContext.koin.getOrNull<EnvisionSessionManager>()
                if (session != null) {
                    val deviceSession = session.sessions.value[uuid]
                    // A session that is ready or alive is left untouched, so a working connection
                    // is never torn down here.
                    if (
                        deviceSession != null &&
                        !deviceSession.ready &&
                        !deviceSession.alive
                    ) {
                        // Re-arm the alive signal if it already completed,
                        // then restart the session job.
                        if (deviceSession.aliveSignal.isCompleted) {
                            // A CompletableDeferred completes only once, so a fresh one is needed
                            // for the restarted job to signal again; an uncompleted one is kept so
                            // its current waiters stay attached.
                            deviceSession.aliveSignal = CompletableDeferred()
                        }
                        MapHelpers.logInfo(
                            AppLogger.instance,
                            "[EnvisionSession] ${deviceSession.deviceName} — manual retry on a unit that answered nothing: asking it again",
                            LogCategory.EnvisionSession,
                        )
                        // Cancelling first stops the old start job from running alongside the new
                        // one; a null job is skipped by the safe call.
                        deviceSession.connectionJob?.cancel()
                        // Launched in the manager's scope, so the job outlives this call; launch
                        // returns at once, and the sync below does not wait for SessionStartJob.
                        deviceSession.connectionJob = session.scope.launch {
                            SessionStartJob(session, deviceSession)()
                        }
                    }
                }
            }
        }
        owner.runSyncCycle(device)
    }
}
