package app.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.tour2.ContextualArticleStore
import app.uni.models.HomeSheetKind
import org.koin.compose.koinInject

/** Screen-scoped effects of the settings screens. */
object RangeUtils {
    /** Marks [kind] as the screen on show: a contextual article queued for it is shown when the screen enters composition. */
    @Composable
    fun TrackActiveScreen(kind: HomeSheetKind) {
        val articleStore = koinInject<ContextualArticleStore>()
        LaunchedEffect(kind) { articleStore.showQueuedFor(kind) }
    }
}
