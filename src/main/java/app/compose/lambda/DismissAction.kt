/*
 * A zero-argument callable whose integer state picks one of three actions: 0 removes an object
 * from a watch-later store and then runs two callbacks, 1 hides the keyboard, clears focus and
 * forwards a search result, and any other value builds a MapNode. The four untyped fields are cast
 * differently in each state, so callers must pass the types that state expects or a
 * ClassCastException is thrown.
 */
package app.compose.lambda

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.foundation.layout.PaddingValues
import com.google.maps.android.compose.CameraPositionState as ApiClient
import app.bindings.MapNode
import app.bindings.SliderCallbacks
import app.catalog3.CatalogSearchResult
import app.catalog3.SkyObject
import app.coroutine.WatchLaterStore
import mivelor.MapDelegate

class DismissAction(
    private val viewModel: Any?,
    private val layoutCoordinates: Any?,
    private val scroll: Any?,
    private val extra: Any?,
    private val state: Int
) : () -> Any? {

    override fun invoke(): Any? {
        when (state) {
            // The object is removed from the store before the dismiss callback sees it, and the
            // confirm callback runs last.
            0 -> {
                (viewModel as WatchLaterStore).remove(layoutCoordinates as SkyObject)
                (scroll as Function1<SkyObject, Unit>).invoke(layoutCoordinates)
                (extra as () -> Any?).invoke()
                return Unit
            }
            1 -> {
                (viewModel as SoftwareKeyboardController?)?.hide()
                (layoutCoordinates as FocusManager).clearFocus(false)
                (scroll as Function1<CatalogSearchResult, Unit>).invoke(extra as CatalogSearchResult)
                return Unit
            }
            else -> {
                // Every state other than 0 and 1 lands here.
                val closure = viewModel as SliderCallbacks
                val text = closure.b.value as String
                val client = closure.c.value as ApiClient
                val padding = closure.d.value as PaddingValues
                return MapNode(
                    layoutCoordinates as MapDelegate,
                    client,
                    text,
                    scroll as Density,
                    extra as LayoutDirection,
                    padding
                )
            }
        }
    }
}
