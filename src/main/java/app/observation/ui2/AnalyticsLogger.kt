package app.observation.ui2

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

/**
 * One step of the goto-in-progress refresh loop: shows the next of the items (they take turns)
 * and advances the counter that the loop shares between its steps.
 */
fun AnalyticsLogger(items: List<Any?>, counter: Ref.IntRef, resultState: MutableState<Any?>) {
    resultState.value = items[counter.element % items.size]
    counter.element++
}
