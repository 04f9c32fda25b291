package app.envision.session

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionContext
import java.util.UUID

/**
 * Cancels each request in [uuids] on the session's router, one after another.
 */
internal suspend fun cancelAllPendingRequests(uuids: List<UUID>, session: EnvisionSessionContext) {
    // An empty list does nothing; a throwing cancel stops the remaining ones.
    for (uuid in uuids)
        session.router.cancelRequest(uuid)
}
