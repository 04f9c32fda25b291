/*
 * Wraps a single call that asks the transport's router to cancel the pending request for one uuid.
 */
package app.envision.session

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionTransport
import java.util.UUID

class CancelUuidCoroutine(
    private val session: EnvisionTransport,
    private val uuid: UUID
){

    suspend operator fun invoke() {
        session.router.cancelRequest(uuid);
    }
}
