/*
 * Suspends until sessionsFlow emits a value that ActiveSessionFilter, built from this uuid and
 * filter, accepts.
 */
package app.envision.session

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager
import java.util.UUID
import kotlinx.coroutines.flow.first

class AwaitStateCoroutine(
    private val session: EnvisionSessionManager,
    private val uuid: UUID,
    private val filter: DeviceSession
) {

    suspend operator fun invoke(): Boolean {
        session
            .sessionsFlow
            .first(ActiveSessionFilter(uuid, filter, null));
        // This line is reached only after a match, because first throws if the flow ends without
        // one.
        return true;
    }
}
