/*
 * Supplies three Compose callbacks behind one Function1 chosen by kind. Kinds 0 and 1 register one
 * item per list element in a lazy grid or a lazy column, and kind 2 forwards a focus change
 * together with the stored text-field state. Both constructors fill the same untyped fields, so
 * what each field holds depends on kind. The first constructor takes kind from the caller and the
 * second fixes it at 2. invoke casts the fields back to the types its branch needs, so a kind that
 * does not match the constructor used fails with a ClassCastException.
 */
package app.catalog.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.text.CoreTextFieldKt
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TextInputService
import app.auth.AccountRepository
import app.compose.callbacks.JsonConfigFactory
import app.favorites.FavoritesStore
import app.location3.AppStateStore
import app.ui.compose.CallbackLambda
import app.ui.compose.ComposableLambdaSingletons
import app.ui.compose.ListItemAccessor
import kotlinx.coroutines.CoroutineScope

// Kind 0 fills a lazy grid, kind 1 a lazy column; kind 2 handles text field focus changes
class CatalogListBuilder private constructor(
    private val kind: Int,
    private val items: Any?,
    private val context: Any?,
    private val config: Any?,
    private val result: Any?,
    private val scope: CoroutineScope,
    private val isEnabled: Boolean,
    private val options: Any?,
    private val isReadOnly: Boolean,
    private val selectionManager: Any?,
    private val requester: Any?
) : Function1<Any?, Any?> {
    /**
     * Kind must be 0 or 1 here for the casts in invoke to succeed; the list, stores and states are
     * handed unchanged to each CatalogItemContent.
     */
    constructor(items: List<*>, context: Context, config: FavoritesStore?, result: AccountRepository?, scope: CoroutineScope, isEnabled: Boolean, options: AppStateStore?, isReadOnly: Boolean, selectionManager: MutableState<*>?, requester: MutableState<*>?, kind: Int) : this(kind, items, context, config, result, scope, isEnabled, options, isReadOnly, selectionManager, requester)
    /**
     * For this shape the field names do not match their contents: context holds the
     * TextInputService, config the TextFieldValue, result the ImeOptions and options the
     * OffsetMapping.
     */
    constructor(items: LegacyTextFieldState, isEnabled: Boolean, isReadOnly: Boolean, context: TextInputService, config: TextFieldValue, result: ImeOptions, options: OffsetMapping, selectionManager: TextFieldSelectionManager, scope: CoroutineScope, requester: BringIntoViewRequester) : this(2, items, context, config, result, scope, isEnabled, options, isReadOnly, selectionManager, requester)

    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val gridScope = value as LazyGridScope
                val keyFactory = JsonConfigFactory(29)
                val list = items as List<*>
                // The count is read once per invoke, so the grid shows exactly the elements the
                // list has at that moment; an empty list adds no items.
                val size = list.size
                val keyProvider = CallbackLambda(4, keyFactory, list)
                val contentType = ListItemAccessor(list, 3)
                // The null fills the span slot of the grid items call; key and content type come
                // from the lambdas built above over the same list, and CatalogItemContent gets
                // kind 0 to match the grid.
                gridScope.items(size, keyProvider, null, contentType, ComposableLambdaKt.composableLambdaInstance(-1117249557, true, CatalogItemContent(list, context as Context, config as FavoritesStore?, result as AccountRepository?, scope, isEnabled, options as AppStateStore?, isReadOnly, selectionManager as MutableState<*>?, requester as MutableState<*>?, 0)))
                return Unit
            }
            1 -> {
                val listScope = value as LazyListScope
                val keyFactory = ComposableLambdaSingletons(15)
                val list = items as List<*>
                val size = list.size
                val keyProvider = CallbackLambda(5, keyFactory, list)
                val contentType = ListItemAccessor(list, 4)
                // Unlike the grid call there is no span argument; CatalogItemContent gets kind 1
                // and its own composable lambda key, so list and grid content stay distinct
                // groups.
                listScope.items(size, keyProvider, contentType, ComposableLambdaKt.composableLambdaInstance(2039820996, true, CatalogItemContent(list, context as Context, config as FavoritesStore?, result as AccountRepository?, scope, isEnabled, options as AppStateStore?, isReadOnly, selectionManager as MutableState<*>?, requester as MutableState<*>?, 1)))
                return Unit
            }
            else -> {
                val state = value as FocusState
                val textFieldState = items as LegacyTextFieldState
                val textFieldValue = config as TextFieldValue
                val manager = selectionManager as TextFieldSelectionManager
                // Unlike the list kinds, this returns the result of the focus handler instead of
                // Unit.
                return CoreTextFieldKt.f(textFieldState, isEnabled, isReadOnly, context as TextInputService, textFieldValue, result as ImeOptions, options as OffsetMapping, manager, scope, requester as BringIntoViewRequester, state)
            }
        }
    }
}
