/*
 * Serves as either a lazy-list builder or a map-location callback; the constructor used fixes the
 * mode in [first]. The first constructor captures a list and the screen dependencies, and mode 0
 * uses them to emit one lazy item per element. The second constructor captures several
 * MutableState holders and a camera position state, and mode 1 passes them with the picked LatLng
 * to onLocationPicked. The fields are typed loosely, so each mode casts them back to the types its
 * constructor accepted.
 */
package app.catalog.ui

import app.auth.AccountRepository
import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.google.maps.android.compose.CameraPositionState as ApiClient
import com.google.android.gms.maps.model.LatLng
import app.favorites.FavoritesStore
import kotlinx.coroutines.CoroutineScope
import lists.ItemKeyAdapter
import lists.KeySelector
import app.ui.compose.ListItemAccessor
import location.onLocationPicked

/**
 * List and map callbacks sharing one class; [first] selects the body that runs.
 */
class ListLambda : (Any?) -> Any? {

    /**
     * The mode selector: 0 from the list constructor, 1 from the location constructor.
     */
    val first: Int
    val focusManager: FocusManager
    val scope: CoroutineScope
    /**
     * In both modes this field holds the query MutableState.
     */
    val fourth: MutableState<*>
    /**
     * Holds the item list in mode 0 and a MutableState in mode 1; invoke casts it according to
     * [first].
     */
    val third: Any?
    val viewModel: Any?
    val repository: Any?
    val context: Context
    /**
     * Holds a SoftwareKeyboardController in mode 0 and a MutableState in mode 1.
     */
    val keyboard: Any?
    val onSelect: Any?

    constructor(
        items: List<*>,
        context: Context,
        viewModel: FavoritesStore,
        repository: AccountRepository,
        scope: CoroutineScope,
        keyboard: SoftwareKeyboardController,
        focusManager: FocusManager,
        onSelect: Function1<*, *>,
        query: MutableState<*>,
    ) {
        // Mode 0 keeps the plain item list and the keyboard controller so each list row can reach
        // them.
        first = 0
        third = items
        this.context = context
        this.viewModel = viewModel
        this.repository = repository
        this.scope = scope
        this.keyboard = keyboard
        this.focusManager = focusManager
        this.onSelect = onSelect
        fourth = query
    }

    constructor(
        focusManager: FocusManager,
        scope: CoroutineScope,
        query: MutableState<*>,
        items: MutableState<*>,
        viewModel: MutableState<*>,
        repository: MutableState<*>,
        context: Context,
        keyboard: MutableState<*>,
        onSelect: ApiClient,
    ) {
        // Mode 1 keeps MutableState holders in the loosely typed fields, and a camera position
        // state in [onSelect].
        first = 1
        this.focusManager = focusManager
        this.scope = scope
        fourth = query
        third = items
        this.viewModel = viewModel
        this.repository = repository
        this.context = context
        this.keyboard = keyboard
        this.onSelect = onSelect
    }

    override fun invoke(first: Any?): Any? {
        return when (this.first) {
            0 -> {
                val listScope = first as LazyListScope
                // Keys and content types are both derived from the same list, so each row keeps a
                // stable identity while it recomposes.
                val keySelector = KeySelector(16)
                val items = third as List<*>
                val size = items.size
                val key = ItemKeyAdapter(6, keySelector, items)
                val contentType = ListItemAccessor(items, 5)
                // The list scope gets one entry per element, and every row's content is built from
                // the same captured dependencies and the query state.
                listScope.items(
                    size,
                    key,
                    contentType,
                    ComposableLambdaKt.composableLambdaInstance(
                        2039820996,
                        true,
                        IndexedItemContent(
                            items,
                            context,
                            viewModel as FavoritesStore,
                            repository as AccountRepository,
                            scope,
                            keyboard as SoftwareKeyboardController,
                            focusManager,
                            onSelect as Function1<*, *>,
                            fourth,
                        ),
                    ),
                )
                Unit
            }

            else -> {
                val latLng = first as LatLng
                // Focus is cleared before the picked location is handled, which dismisses any
                // active text input first.
                focusManager.clearFocus()
                onLocationPicked(
                    scope,
                    fourth,
                    third as MutableState<*>,
                    viewModel as MutableState<*>,
                    repository as MutableState<*>,
                    context,
                    keyboard as MutableState<*>,
                    onSelect as ApiClient,
                    latLng,
                )
                Unit
            }
        }
    }
}
