package app.envision.session

import app.observation.DispatchingCollector
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager

// Collects the link's unsolicited flow for as long as the coroutine runs.
class FlowCollectCoroutine(private val session: EnvisionSessionManager) {

    suspend operator fun invoke() {
        // collect suspends until the flow completes or this coroutine is cancelled.
        session.link.unsolicitedFlow.collect(DispatchingCollector(session, 11))
    }
}
