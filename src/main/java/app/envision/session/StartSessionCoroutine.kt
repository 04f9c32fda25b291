package app.envision.session

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSession3

/**
 * Only delegates to the session's channel watchdog and adds no setup of its own.
 */
internal suspend fun startSessionCoroutine(session: EnvisionSession3) {
    session.runChannelWatchdog()
}
