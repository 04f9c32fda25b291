/*
 * Launches one update on the main dispatcher every ten seconds until the calling coroutine is
 * cancelled. An empty list ends it at once.
 */
package app.observation.ui2

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

suspend fun CoroutineScope.refreshLoop(
    items: List<Any?>,
    launchScope: CoroutineScope,
    resultState: MutableState<Any?>
) {
    // Shared across iterations and handed to each launched update
    val counterRef = Ref.IntRef()
    while (true) {
        if (items.isEmpty()) break
        ensureActive()
        // The update is launched in launchScope, so it is not a child of this loop and is not
        // cancelled with it.
        launchScope.launch(Dispatchers.Main) { AnalyticsLogger(items, counterRef, resultState) }
        delay(10000)
    }
}
