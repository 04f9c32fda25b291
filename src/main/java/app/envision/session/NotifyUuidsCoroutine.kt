/*
 * Cancels the router request of each uuid one after another, in list order. An empty list does
 * nothing.
 */
package app.envision.session

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionTransport
import java.util.UUID

class NotifyUuidsCoroutine(
    val uuids: ArrayList<UUID>,
    val session: EnvisionTransport
) {

    suspend operator fun invoke() {
        uuids.forEach { uuid -> session.router.cancelRequest(uuid) }
    }
}
