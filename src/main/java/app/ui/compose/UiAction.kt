/*
 * Packs the arguments of four click actions into three untyped fields and picks the action by kind
 * when invoked: kind 2 toggles a message in the store's messages while isChecked holds, kind 1
 * hides the keyboard, logs the search selection and passes its uid on, kind 0 launches removal of
 * a favorite, and any other kind builds a ModuleHandle. Only the module action returns a real
 * value; the others return Unit. Callers of the primary constructor must place host, initial and
 * state to match the casts for their kind.
 */
package app.ui.compose

import app.settings.ui.isChecked
import android.os.Bundle
import androidx.compose.runtime.State
import androidx.compose.ui.platform.SoftwareKeyboardController
import search.SearchItemData
import app.valrevik.MessageStore
import app.valrevik.MessageItem
import app.favorites.FavoritesStore
import app.favorites.model.UniFavoriteItem
import app.discovery.AnalyticsTracker
import app.modules.ModuleConfig
import app.modules.ModuleHandle
import app.dependencies.DependencyScope
import app.parameters.ParameterSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Callback that runs the action selected by [kind].
 */
class UiAction(
    private val host: Any?,
    private val initial: Any?,
    private val state: Any?,
    private val kind: Int
) : () -> Any {

    /**
     * Mind the argument order: scope goes to host, params to initial and config to state, which is
     * how the else branch casts them.
     */
    constructor(config: ModuleConfig, scope: DependencyScope, params: ParameterSet) : this(scope, params, config, 3)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        when (kind) {
            // Toggle the item in the selection while the checked state is set
            2 -> {
                val local = host as MessageStore
                val item = initial as MessageItem
                val selection = state as State<Boolean>
                if (isChecked(selection)) {
                    val messages = local.messages
                    var itemsState = messages.value
                    itemsState = itemsState.toSet()
                    // E.g. messages {a} and item b gives {a, b}; toggling b again gives {a}.
                    itemsState = if (itemsState.contains(item)) {
                        itemsState - item
                    } else {
                        itemsState + item
                    }
                    messages.value = itemsState
                }
            }

            1 -> {
                val keyboard = host as SoftwareKeyboardController?
                keyboard?.hide()
                val params = Bundle()
                val search = state as SearchItemData
                params.putString("search_item_selected", search.text)
                AnalyticsTracker.getInstance().logEvent(
                    params,
                    "search_item_selected"
                )
                val logic = initial
                val id = search.uid

                (logic as (Long?) -> Unit).invoke(id)
            }

            0 -> {
                val repository = state as FavoritesStore
                val event = host as UniFavoriteItem
                val scope = initial as CoroutineScope
                scope.launch {
                    ResolveNameCoroutine(repository, event).run()
                }
            }

            else -> return ModuleHandle(state as ModuleConfig, host as DependencyScope, initial as ParameterSet)
        }
        return Unit
    }
}
