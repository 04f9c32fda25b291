/*
 * Routes a tapped id to the tour navigator, pairing it with a follow-up launcher that shares this
 * handler's callback, scope, store and flag.
 */
package app.home

import androidx.compose.runtime.MutableState
import app.tour2.ContextualArticleStore
import kotlinx.coroutines.CoroutineScope

private class ObjectIdHandler(
    val onBefore: () -> Unit,
    val scope: CoroutineScope,
    val target: ContextualArticleStore,
    val state: MutableState<Boolean>,
    val kind: Int,
) : (String) -> Unit {
    override fun invoke(objectId: String) {
        // Kind 0 treats the id as an object; every other value treats it as a point of interest.
        when (kind) {
            0 -> {
                // A new launcher is built on each tap, and its kind matches the branch taken here:
                // 0 for objects, 1 for points.
                app.tour.WhatsNewNavigator.onObjectTapped(objectId, SelectionLauncher(onBefore, scope, target, state, 0))
            }
            else -> {
                app.tour.WhatsNewNavigator.onPoiTapped(objectId, SelectionLauncher(onBefore, scope, target, state, 1))
            }
        }
    }
}
