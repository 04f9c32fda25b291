package app.ui.compose2

import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import kotlinx.coroutines.flow.FlowCollector
import app.models.ArticleTarget
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.ui.composables.InlineContentParser
import mivelor.findStopIndices

// Scrolls the article to the block that belongs to the current tour stop.
internal class ArticleScrollCollector(
    private val blocks: List<ControlPanelBase>,
    private val positions: SnapshotStateMap<Int, /* y scroll value of the block */ Int>,
    private val viewportHeight: () -> Number,
    private val scrollState: ScrollState
) : FlowCollector<ArticleTarget?> {
    /**
     * A null stop means no scroll.
     */
    override suspend fun emit(value: ArticleTarget?) {
        if (value == null) return

        // Prefer the stop's own blocks (skipping section items), else the first block linking the object.
        val indices = findStopIndices(value, blocks)
        // A stop with only section items falls through to the object lookup. If nothing matches,
        // the article stays where it is.
        val targetIndex = indices?.firstOrNull { blocks[it] !is TourSectionItem }
            ?: blocks.indices.firstOrNull { blocks[it].matchesTarget(value.id) }
            ?: return

        // Blocks without a recorded position are skipped, and no retry follows.
        val scrollTo = positions[targetIndex] ?: return

        AppLogger.logDebug(
            "[TourPlayer] Article scrolls to ${value.label}",
            LogCategory.AppWhatsNew
        )

        // Leave a small gap above the block
        val topPad = (viewportHeight().toFloat() * 0.06f).toInt()
        // With a 1000px viewport the gap is 60px. A block at y = 40 clamps to 0.
        val target = (scrollTo - topPad).coerceAtLeast(0)

        scrollState.animateScrollTo(target, tween(500))
    }

    /**
     * A text block counts as a match when its markdown contains a link target, in parentheses, for
     * this object under either screen id.
     */
    private fun ControlPanelBase.matchesTarget(objectId: String): Boolean = when (this) {
        is ObjectItem -> this.objectId == objectId

        is ObjectPageItem -> this.objectId == objectId

        is TextItem ->
            listOf(
                "fentavel",
                "objectpage"
            )
                .any { screenId ->
                   markdown.contains("(${ InlineContentParser.buildUri(screenId, objectId) })") }

        else -> false
    }
}
