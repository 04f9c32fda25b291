package app.envision.session

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSession2
import java.util.UUID

class CancelUuidCoroutine(
    private val session: EnvisionSession2,
    private val uuid: UUID
){

    /**
     * Cancels the router request for this single uuid; nothing is returned.
     */
    suspend operator fun invoke() {
        session.router.cancelRequest(uuid);
    }
}
