/*
 * Runs the session manager's channel watchdog from a suspending call.
 */
package app.envision.session

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager

internal suspend fun startSessionCoroutine(session: EnvisionSessionManager) {
    session.runChannelWatchdog()
}
