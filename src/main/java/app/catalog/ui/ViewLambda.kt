/*
 * Bundles several single-argument callbacks, and the selector [second] chooses the body. Each
 * typed constructor fixes its mode: 1 for text selection handles, 4 for the catalog grid, 2 for
 * the menu graphics layer. The general constructor takes the mode as an argument, and modes 0 and
 * 3 come from it. Fields are stored loosely typed, and each mode casts them back to the types its
 * constructor received. Modes 1 and 2 return their helper's result, while the others return Unit.
 */
package app.catalog.ui

import app.helpers.AppHelpers
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.text.Handle
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.material3.MenuKt
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import app.catalog.ui2.AppBarDefaults
import app.catalog.ui2.GridItemContent
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import lists.ItemKeyAdapter
import app.ui.compose.ListItemAccessor
import app.observation3.ObservationStore
import app.catalog3.CatalogSearchResult
import app.gallery2.PreviewSpacerContent
import spans.CatalogGridLambda
import app.location3.AppStateStore
import app.catalog.CatalogStore
import viewer.NavBarHeight

/**
 * Single-argument lambdas sharing one class; [second] selects the body that runs.
 */
class ViewLambda : (Any?) -> Any? {

    /**
     * The mode selector; the typed constructors set it to 1, 4 and 2, and only the general
     * constructor can set other values.
     */
    val second: Int
    val first: Any?
    val other: Any?
    val flag: Boolean
    val fourth: Any?
    val third: Any?

    constructor(fourth: Handle, other: TextFieldSelectionState, first: Ref.LongRef, third: Ref.LongRef, flag: Boolean) {
        // The selection-handle mode keeps the two LongRef holders, the selection state and the
        // Handle for the drag callback.
        second = 1
        this.first = first
        this.other = other
        this.flag = flag
        this.fourth = fourth
        this.third = third
    }

    constructor(first: List<*>, other: PaddingValues, fourth: BoxWithConstraintsScope, flag: Boolean, third: Function1<*, *>) {
        // The grid mode keeps the result list, the content padding, the constraints scope and the
        // item-click function.
        second = 4
        this.first = first
        this.other = other
        this.fourth = fourth
        this.flag = flag
        this.third = third
    }

    constructor(flag: Boolean, first: MutableTransitionState<*>, third: MutableState<*>, other: State<*>, fourth: State<*>) {
        // The menu mode keeps the transition state and three state holders that the graphics-layer
        // helper reads.
        second = 2
        this.flag = flag
        this.first = first
        this.third = third
        this.other = other
        this.fourth = fourth
    }

    constructor(flag: Boolean, first: Any?, other: Any?, fourth: Any?, third: MutableState<*>, second: Int) {
        // Builds any mode; the caller must pass field types that match the casts the chosen mode
        // performs.
        this.second = second
        this.flag = flag
        this.first = first
        this.other = other
        this.fourth = fourth
        this.third = third
    }

    override fun invoke(first: Any?): Any? {
        when (second) {
            0 -> {
                val result = first as CatalogSearchResult
                val entry = result.entry
                val itemId = entry.itemId()
                val objectType = entry.objectType()
                // A select_content event is logged with the entry's item id and object type before
                // the selection coroutine starts.
                AppHelpers.logEvent(
                    eventName = "select_content",
                    params = mapOf("item_id" to itemId, "object_type" to objectType),
                )
                // The coroutine gets the inverse of [flag], the catalog and app state stores, and
                // a MutableState. It is launched in the captured CoroutineScope, so its lifetime
                // follows that scope.
                val job = SelectResultCoroutine(
                    this.other as CatalogStore,
                    result,
                    !flag,
                    this.fourth as AppStateStore,
                    this.third as MutableState<*>,
                    null,
                )
                @Suppress("UNCHECKED_CAST")
                (this.first as CoroutineScope).launch(block = job as suspend CoroutineScope.() -> Unit)
                return Unit
            }

            1 -> {
                // Forwards the captured holders and the dragged Offset to the selection state
                // helper and returns its result unchanged.
                return TextFieldSelectionState.o(
                    this.first as Ref.LongRef,
                    this.other as TextFieldSelectionState,
                    flag,
                    this.fourth as Handle,
                    this.third as Ref.LongRef,
                    first as Offset,
                )
            }

            2 -> {
                // Forwards the captured states and the GraphicsLayerScope to the menu helper and
                // returns its result.
                return MenuKt.c(
                    flag,
                    this.first as MutableTransitionState<*>,
                    this.third as MutableState<*>,
                    this.other as State<*>,
                    this.fourth as State<*>,
                    first as GraphicsLayerScope,
                )
            }

            3 -> {
                // The Offset is only cast; both branches depend only on [flag].
                first as Offset
                val store = this.first as ObservationStore
                val scale = this.other as MutableFloatState
                // When [flag] is true, the scale returns to 1, both other float states are reset
                // to 0, and the speed factor returns to 1. When it is false, both the scale and
                // the speed factor become 3.
                if (flag) {
                    val navBarHeight = NavBarHeight
                    scale.floatValue = 1.0f
                    (this.fourth as MutableFloatState).floatValue = 0.0f
                    (this.third as MutableFloatState).floatValue = 0.0f
                    store.setSpeedFactor(1.0f)
                } else {
                    val navBarHeight = NavBarHeight
                    scale.floatValue = 3.0f
                    store.setSpeedFactor(3.0f)
                }
                return Unit
            }

            else -> {
                // Fills the grid in a fixed order: a leading spacer sized from the padding, one
                // cell per result, a shared app-bar item, and a trailing spacer.
                val gridScope = first as LazyGridScope
                val padding = this.other as PaddingValues
                // Each spacer gets its own key selector and uses PreviewSpacerContent with the
                // same padding, in mode 1 or mode 2.
                gridScope.item(
                    null,
                    CatalogGridLambda(22),
                    null,
                    ComposableLambdaKt.composableLambdaInstance(-289173289, true, PreviewSpacerContent(padding, 1)),
                )
                val keySelector = CatalogGridLambda(23)
                val list = this.first as List<*>
                val size = list.size
                // Keys and content types both come from the same list, so grid cells keep their
                // identity while they recompose.
                val key = ItemKeyAdapter(25, keySelector, list)
                val contentType = ListItemAccessor(list, 15)
                val onItemClick = this.third as Function1<*, *>
                val constraints = this.fourth as BoxWithConstraintsScope
                gridScope.items(
                    size,
                    key,
                    null,
                    contentType,
                    ComposableLambdaKt.composableLambdaInstance(
                        -1117249557,
                        true,
                        GridItemContent(list, constraints, flag, onItemClick),
                    ),
                )
                gridScope.item(null, CatalogGridLambda(24), null, AppBarDefaults.content)
                gridScope.item(
                    null,
                    CatalogGridLambda(25),
                    null,
                    ComposableLambdaKt.composableLambdaInstance(-1189172385, true, PreviewSpacerContent(padding, 2)),
                )
                return Unit
            }
        }
    }
}
