package app.envision.session

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionTransport
import java.util.UUID

/**
 * Delegates to EnvisionTransport.awaitReply; the reply comes back untyped, so callers must cast it.
 */
class SendCommandCoroutine(
    private val session: EnvisionTransport,
    private val command: Short,
    private val uuid: UUID,
    private val timeMillis: Long
) {

    suspend operator fun invoke(): Any? {
        return EnvisionTransport.awaitReply(session, command, uuid, timeMillis);
    }
}
