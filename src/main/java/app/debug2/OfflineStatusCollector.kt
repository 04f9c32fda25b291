/*
 * A flow collector whose behaviour is chosen by kind. With 0, each event passes false to setFlag
 * for the state. With any other kind, an incoming article replaces the stored one only when their
 * primary asset ids match, and the change is logged.
 */
package app.debug2

import androidx.compose.runtime.MutableState
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.logInfo
import app.result2.ResultEvent
import app.uni.models.UniWhatsNewArticle
import kotlinx.coroutines.flow.FlowCollector

class OfflineStatusCollector(private val kind: Int, private val state: MutableState<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(event: Any?) {
        when (kind) {
            0 -> {
                // Only the cast matters here. The event's contents are not used.
                val event = event as ResultEvent
                @Suppress("UNCHECKED_CAST")
                setFlag(state as MutableState<Boolean>, false)
            }
            else -> {
                // When the state holds null, the left side of the id check is null, so the update
                // happens only if the incoming id is also null.
                val article = event as UniWhatsNewArticle
                val current = state.value as UniWhatsNewArticle?
                if (current?.primaryAsset?.id == article.primaryAsset.id) {
                    logInfo(AppLogger.instance, "[HubArticle] '${article.secondaryAsset.title}' no longer kept offline — shown from the network", LogCategory.AppWhatsNew)
                    state.value = article
                }
            }
        }
    }
}
