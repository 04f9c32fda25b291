/*
 * Runs a caller-supplied step at once, then launches one of four follow-up jobs, chosen by kind,
 * in the given scope.
 */
package app.home

import androidx.compose.runtime.MutableState
import app.tour2.ContextualArticleStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SelectionLauncher(
    val beforeAction: () -> Unit,
    val scope: CoroutineScope,
    val target: ContextualArticleStore,
    val selected: MutableState<Boolean>,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        // This runs synchronously before the launch, so its effects come before the job starts.
        beforeAction()
        when (kind) {
            // ObjectIdHandler passes only 0 or 1 here.
            0 -> scope.launch { FloatingHideAction(target, selected) }
            1 -> scope.launch { DismissPanelJob(target, selected).run() }
            // Any kind other than 0–2, including negative values, falls through to the sheet job.
            2 -> scope.launch { DismissOverlayJob(target, selected).run() }
            else -> scope.launch { DismissSheetJob(target, selected).run() }
        }
    }
}
