/*
 * Hands one command, a list of uuids, a timeout in milliseconds and a callback to
 * EnvisionTransport.queryAll, and returns its untyped result.
 */
package app.envision.session

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionTransport
import java.util.UUID

class SendCommandsBatchCoroutine(
    private val session: EnvisionTransport,
    private val command: Short,
    private val uuids: List<UUID>,
    private val timeMillis: Long,
    private val callback: Function1<Any?, Any?>
) {

    suspend operator fun invoke(): Any? {
        return EnvisionTransport.queryAll(session, command, uuids, timeMillis, callback);
    }
}
