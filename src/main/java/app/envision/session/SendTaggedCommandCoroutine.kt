/*
 * Sends the bytes with two short values to the target session through the session manager, always
 * with the fixed tag "A".
 */
package app.envision.session

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager

class SendTaggedCommandCoroutine(
    private val session: EnvisionSessionManager,
    private val target: DeviceSession,
    private val bytes: ByteArray,
    private val first: Short,
    private val second: Short
) {

    suspend operator fun invoke()
            = session.sendCommand(target, bytes, first, second, "A")
}
