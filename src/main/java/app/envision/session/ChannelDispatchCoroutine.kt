package app.envision.session

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager

// Drains the session's frame channel and feeds each (uuid, bytes) pair to the link.
class ChannelDispatchCoroutine(private val session: EnvisionSessionManager) {

    suspend operator fun invoke() {
        // The loop ends only when the frames channel is closed; until then it suspends.
        for ((uuid, bytes) in session.frames) {
            session.link.feedBytes(uuid, bytes)
        }
    }
}
