package app.envision.session

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSession2
import java.util.UUID

/**
 * Delegates to EnvisionSession2.awaitReply; the reply comes back untyped, so callers must cast it.
 */
class SendCommandCoroutine(
    private val session: EnvisionSession2,
    private val command: Short,
    private val uuid: UUID,
    private val timeMillis: Long
) {

    suspend operator fun invoke(): Any? {
        return EnvisionSession2.awaitReply(session, command, uuid, timeMillis);
    }
}
