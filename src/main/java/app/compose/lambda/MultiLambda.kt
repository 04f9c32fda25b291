/*
 * Dispatches many unrelated one-argument callbacks through one class: the kind fixed at
 * construction picks a branch of invoke, which casts the three captures and the argument to the
 * types that branch needs. The captures are read-only fields, so every call on one instance runs
 * the same branch on the same objects. A kind paired with captures of the wrong types fails with a
 * ClassCastException when invoked, not when built. Most branches return Unit, while kinds 13 and
 * 17 to 28 return whatever the called function returns.
 */
package app.compose.lambda

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.BasicTooltipKt
import androidx.compose.foundation.BasicTooltipState
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.layout.LazyLayoutMeasureScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridMeasureContext
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridMeasureKt
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState_androidKt
import androidx.compose.material3.SheetState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.livedata.LiveDataAdapterKt
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.compose.LifecycleEffectKt
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import androidx.navigation.NavHostController
import androidx.room.support.AutoClosingRoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import app.compose.callbacks.JsonConfigFactory
import app.ui.compose.ListItemAccessor
import app.catalog.components.CatalogOptionsMenuCallbacks
import app.catalog.components.CatalogOptionsMenuState
import app.data.geo.SearchQuery
import app.compose.headers.HeaderContent
import app.compose.items.ItemContentTypeLambda
import app.compose.items.ItemKeyLambda
import app.ui.compose2.LoadObjectPage
import app.settings.ui.SettingsScreens
import app.settings.ui.SnackbarResultEffect
import app.valrevik.NotificationState
import app.valrevik.LicenceElement
import app.valrevik.TextListState
import app.gallery.UniGalleryScreenKt
import app.gallery3.GalleryViewModel
import app.catalog3.CatalogSearchResult
import app.pictures.PictureGalleryViewModel
import app.storage.StorageOperations
import app.tour2.GuidedTourSession
import app.uni.models.UniWhatsNewArticle
import app.media.PictureFileInfo
import app.science.mission.MissionCategory
import app.firmware.SwitchFunction
import galbetec.ui.components.ShowInSkyAction
import app.catalog3.SkyObject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Shared implementation of several one-argument lambdas; [kind] selects which body runs
 * on the three captured values.
 */
class MultiLambda(
    @JvmField val firstCapture: Any?,
    @JvmField val secondCapture: Any?,
    @JvmField val thirdCapture: Any?,
    @JvmField val kind: Int,
) : Function1<Any?, Any?> {

    /**
     * Takes the typed callback as the third argument and stores it as secondCapture, so the second
     * argument becomes thirdCapture.
     */
    constructor(firstCapture: Any?, thirdCapture: Any?, secondCapture: Function1<Any?, Any?>?, kind: Int) :
        this(firstCapture, secondCapture, thirdCapture, kind)

    /**
     * Takes the typed callback first and stores it as secondCapture, then shifts the next two
     * arguments into firstCapture and thirdCapture.
     */
    constructor(secondCapture: Function1<Any?, Any?>?, firstCapture: Any?, thirdCapture: Any?, kind: Int) :
        this(firstCapture, secondCapture, thirdCapture, kind)

    override fun invoke(p0: Any?): Any? = when (kind) {
        3 -> {
            val p = p0 as Int
            (firstCapture as MutableIntState).intValue = p
            // Values of 8 or more also reset the other two int states: 8 stores 8 and zeroes both,
            // while 7 only stores 7.
            if (p >= 8) { (secondCapture as MutableIntState).intValue = 0; (thirdCapture as MutableIntState).intValue = 0 }
            Unit
        }
        0 -> {
            val scope = p0 as LazyListScope
            val keySelector = JsonConfigFactory(11)
            val items = firstCapture as List<*>
            val size = items.size
            // Registers one lazy item per element, using the size read at this call; the key,
            // content type and content lambdas all index into the same captured list, and the
            // content gets both captured callbacks.
            scope.items(size, ItemKeyLambda(1, keySelector, items), ItemContentTypeLambda(items, 1), composableLambdaInstance(802480018, true, ItemContentLambda(items, secondCapture as Function1<Any?, Any?>, thirdCapture as Function1<Any?, Any?>, 0)))
            Unit
        }
        1 -> {
            val p = p0 as SearchQuery
            val state = thirdCapture as MutableState<CatalogOptionsMenuState>
            // The new sort goes into the menu state through copy, which keeps the other fields,
            // before either callback runs, so both callbacks already see the updated state.
            state.value = state.value.copy(selectedSort = p)
            (firstCapture as CatalogOptionsMenuCallbacks).onSortChange.invoke(p)
            (secondCapture as () -> Unit)()
            Unit
        }
        2 -> {
            p0 as KeyboardActionScope
            // The keyboard action focuses the first requester only when the category is Transit,
            // and the second one otherwise.
            if ((thirdCapture as MutableState<MissionCategory>).value == MissionCategory.Transit) (firstCapture as FocusRequester).requestFocus() else (secondCapture as FocusRequester).requestFocus()
            Unit
        }
        4 -> {
            val scope = p0 as LazyListScope
            scope.item(content = HeaderContent.content)
            val keySelector = SwitchFunction(4)
            val items = firstCapture as List<*>
            val size = items.size
            scope.items(size, ItemKeyLambda(7, keySelector, items), ItemContentTypeLambda(items, 6), composableLambdaInstance(802480018, true, ItemContentLambda(items, secondCapture as Function1<Any?, Any?>, 1, thirdCapture as SoftwareKeyboardController)))
            Unit
        }
        5 -> {
            val id = p0 as String
            (firstCapture as CoroutineScope).launch(block = LoadObjectPage(id, secondCapture as UniWhatsNewArticle, thirdCapture as MutableState<*>, null))
            Unit
        }
        6 -> {
            val p = p0 as IntSize
            if ((firstCapture as GuidedTourSession).bannerFlow.value != null) {
                val dp: Dp = (secondCapture as Density).run { p.height.toDp() }
                val cur = thirdCapture as MutableState<Dp?>
                val old = cur.value
                // Only acts while the banner flow holds a non-null value; the height in pixels
                // becomes Dp through the density, so 300 px at density 2 gives 150 dp, and the
                // state is written only when the value differs.
                if (old == null || old != dp) cur.value = dp
            }
            Unit
        }
        7 -> {
            val scope = p0 as LazyListScope
            for (element in (firstCapture as MutableState<List<LicenceElement>>).value) {
                // Adds licence rows for each element of the current list, and every call shares
                // one accessor and one snapshot of the third state's list.
                SettingsScreens.licenceItems(scope, element, ListItemAccessor(secondCapture as TextListState, 9), (thirdCapture as MutableState<List<*>>).value, 1)
            }
            Unit
        }
        8 -> {
            val ap = p0 as NotificationState
            if (ap == NotificationState.Success) (firstCapture as NavHostController).navigateUp()
            (secondCapture as CoroutineScope).launch(block = SnackbarResultEffect(thirdCapture as SnackbarHostState, ap, null))
            Unit
        }
        10 -> {
            val picture = p0 as PictureFileInfo
            val selecting = UniGalleryScreenKt.isSelectionMode(secondCapture as State<*>)
            val pictureId = picture.id
            if (selecting) {
                val selected = (firstCapture as PictureGalleryViewModel).selectedPictureIds
                val ids = (selected.value as Iterable<Long>).toMutableSet()
                if (ids.contains(pictureId)) ids.remove(pictureId) else ids.add(pictureId)
                // The selection is copied into a new set, toggled, and assigned back, so observers
                // get a new value; for example, {3, 5} with picture 5 becomes {3}, and with
                // picture 7 it becomes {3, 5, 7}. Outside selection mode, the id goes to the third
                // state instead.
                selected.value = ids
            } else {
                (thirdCapture as MutableState<Long?>).value = pictureId
            }
            Unit
        }
        11 -> {
            val id = p0 as Long
            // When the flag is true, the id is toggled only if the view model is already
            // selecting, and otherwise nothing happens. When the flag is false, the id goes to the
            // callback.
            if ((thirdCapture as MutableState<Boolean>).value) (firstCapture as GalleryViewModel).let { vm -> if (vm.selecting.value) vm.toggleSelection(id) } else (secondCapture as Function1<Any?, Any?>).invoke(id)
            Unit
        }
        12 -> {
            p0 as Boolean
            // The Boolean is only type-checked, so every call runs the operations the same way.
            StorageOperations.runSequentially(firstCapture as ArrayList<*>, secondCapture as StorageOperations, thirdCapture as () -> Unit)
            Unit
        }
        // The object details sheet's show in sky is galbetec.ui.components.ShowInSkyAction.
        13 -> ShowInSkyAction(firstCapture as CoroutineScope, secondCapture as Function1<Any?, Unit>?, thirdCapture as SheetState)(p0 as SkyObject)
        14 -> {
            p0 as Offset
            (secondCapture as MutableFloatState).floatValue = ((firstCapture as Animatable<*, *>).value as Number).toFloat()
            (thirdCapture as State<Function1<Any?, Any?>?>).value?.invoke(true)
            Unit
        }
        15 -> {
            p0 as KeyboardActionScope
            // Empty text is ignored, and otherwise the text and the current flag go to the
            // two-argument callback.
            if ((secondCapture as MutableState<String>).value.isNotEmpty()) (firstCapture as Function2<Any?, Any?, Any?>).invoke(secondCapture.value, (thirdCapture as MutableState<Boolean>).value)
            Unit
        }
        9 -> {
            p0 as Offset
            // Any scale above 1.05 resets to 1, clears the offset and reports false. Otherwise the
            // scale becomes 2.5 and true is reported, with the offset left unchanged, so 1.0
            // becomes 2.5 and 2.5 goes back to 1.0.
            if ((firstCapture as MutableFloatState).floatValue > 1.05f) { firstCapture.floatValue = 1f; (thirdCapture as MutableState<Offset>).value = Offset.Zero; (secondCapture as Function1<Any?, Any?>?)?.invoke(false) } else { firstCapture.floatValue = 2.5f; (secondCapture as Function1<Any?, Any?>?)?.invoke(true) }
            Unit
        }
        16 -> {
            val green = p0 as GraphicsLayerScope
            // Uses the first state for both scale axes and the product of the other two as alpha,
            // so 0.5 and 0.8 give 0.4.
            green.scaleX = (firstCapture as State<Number>).value.toFloat(); green.scaleY = firstCapture.value.toFloat(); green.alpha = (secondCapture as State<Number>).value.toFloat() * (thirdCapture as State<Number>).value.toFloat(); green.clip = false
            Unit
        }
        // Kinds 17 to 28 forward the captures and the argument and return the result, passing the
        // captures in the order each function takes them.
        17 -> BasicTooltipKt.c(firstCapture as String, secondCapture as CoroutineScope, thirdCapture as BasicTooltipState, p0 as SemanticsPropertyReceiver)
        18 -> LazyStaggeredGridMeasureKt.c(firstCapture as List<*>, secondCapture as LazyStaggeredGridMeasureContext, thirdCapture as LazyLayoutMeasureScope, p0 as Placeable.PlacementScope)
        19 -> LazyStaggeredGridMeasureKt.a(firstCapture as LazyStaggeredGridMeasureContext, secondCapture as ArrayList<*>, thirdCapture as LazyLayoutMeasureScope, p0 as Placeable.PlacementScope)
        20 -> TextFieldSelectionState.k(firstCapture as Function0<*>, secondCapture as TextFieldSelectionState, thirdCapture as Function0<*>, p0 as Offset)
        21 -> TextFieldSelectionState.a(firstCapture as Ref.LongRef, secondCapture as TextFieldSelectionState, thirdCapture as Ref.LongRef, p0 as Offset)
        22 -> TextFieldSelectionState_androidKt.b(firstCapture as TextFieldSelectionState, secondCapture as CoroutineScope, thirdCapture as Context, p0 as TextContextMenuBuilderScope)
        23 -> LiveDataAdapterKt.a(firstCapture as LiveData<*>, secondCapture as LifecycleOwner, thirdCapture as MutableState<*>, p0 as DisposableEffectScope)
        // The second capture comes first here, and the argument is passed without a cast.
        24 -> Transformations.e(secondCapture as Function1<Any?, Any?>, firstCapture as Ref.ObjectRef<Any?>, thirdCapture as MediatorLiveData<*>, p0)
        25 -> LifecycleEffectKt.c(firstCapture as LifecycleOwner, secondCapture as Lifecycle.Event, thirdCapture as State<*>, p0 as DisposableEffectScope)
        26 -> LifecycleEffectKt.e(firstCapture as LifecycleOwner, thirdCapture as LifecycleStartStopEffectScope, secondCapture as Function1<Any?, Any?>, p0 as DisposableEffectScope)
        27 -> LifecycleEffectKt.s(firstCapture as LifecycleOwner, thirdCapture as LifecycleResumePauseEffectScope, secondCapture as Function1<Any?, Any?>, p0 as DisposableEffectScope)
        28 -> AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.v(firstCapture as String, secondCapture as String, thirdCapture as Array<Any?>, p0 as SupportSQLiteDatabase)
        else -> {
            // Catches every kind not matched above, applying one uniform scale and the x and y
            // translations from three float states.
            val scope = p0 as GraphicsLayerScope
            val scale = firstCapture as MutableFloatState
            scope.scaleX = scale.floatValue
            scope.scaleY = scale.floatValue
            scope.translationX = (secondCapture as MutableFloatState).floatValue
            scope.translationY = (thirdCapture as MutableFloatState).floatValue
            scope.clip = false
            Unit
        }
    }
}
