/*
 * Draws the expanded tour player body from captured stops, bounds and callbacks. It reads the
 * Composer from the second argument and caches a step function across recompositions.
 */
package app.ui.compose2

import androidx.compose.runtime.Composer
import app.uni.models.UniTourStop

/** Content of the tour player body shown inside an AnimatedVisibility; remembers the step callback built from the bounds. */
class PlayerBodyVisibility(
    val items: List<UniTourStop>,
    val selectedIndex: Int,
    val title: String,
    val startBound: Int?,
    val endBound: Int?,
    val callback: (Any?) -> Any?,
    val onAction: () -> Unit,
    val tourState: TourPlayerExtras,
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        // Only whether each bound is null reaches expandedBody. The actual bound values go into
        // the step function.
        val hasStart = startBound != null
        val hasEnd = endBound != null
        // The non-short-circuit or makes all three changed() calls run on every composition, so
        // slot reads stay in the same order. A change to any of them rebuilds the step function.
        val invalid = composer.changed(endBound) or composer.changed(startBound) or composer.changed(callback)
        var onNext = composer.rememberedValue()
        if (invalid || onNext === Composer.Empty) {
            onNext = PlayerStepFunction(endBound, startBound, { callback(it) }, 2)
            composer.updateRememberedValue(onNext)
        }
        @Suppress("UNCHECKED_CAST")
        UniTourPlayer.expandedBody(
            items, selectedIndex, title, hasStart, hasEnd,
            callback,
            onNext as (Any?) -> Any?,
            onAction,
            tourState,
            composer, 0,
        )
        return Unit
    }
}
