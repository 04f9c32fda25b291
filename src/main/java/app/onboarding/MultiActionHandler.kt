/*
 * Bundles many unrelated UI callbacks into one Function1 and picks the body by an integer code
 * fixed at construction. The creation site stores its captured values in receiver and argument,
 * and the runtime value arrives as the invoke parameter. Each branch casts all three to the types
 * it expects. Most branches act on view models, stores or Compose state and return Unit, while a
 * few return a computed object such as a handle or a content reference. No state is kept between
 * calls beyond the three constructor fields.
 */
package app.onboarding

import android.content.Context
import android.text.TextUtils
import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.animation.core.a
import androidx.compose.animation.core.b
import androidx.compose.animation.core.f
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.material3.SheetState
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.catalog.CatalogStore
import app.catalog.ui.MutableStateSetter
import app.constellation.ChartData
import app.constellation.ConstellationUpdateJob
import app.constellation.ConstellationView
import app.constellation.Coordinate
import app.data.geo.ViewMode
import app.database.GalleryDataStore
import app.database.LoadState
import app.debug.UiStateHolder
import app.dispatch2.DispatchContext
import app.duration.LifecycleCallback
import app.devices.DevicesStateStore
import app.valrevik.ValrevikHandler
import app.valrevik.MasterTakenViewModel
import app.valrevik.StatusViewModel
import app.valrevik.SubscribeCoroutine
import app.filters.FiltersDatasource
import app.maps.util.MapUtils
import app.notification.CatalogType
import app.evlavan.QuaratorSettingsStore
import app.science.ui.ComposeContentLambda2
import app.onboarding2.ScreenConfiguration
import app.article.loader.ArticleRepository
import app.catalog3.SkyObject
import app.status.CatalogFiltersManager
import app.storage3.UserPreferencesStore
import app.tour2.ContextualArticleStore
import app.tour2.DownloadProgressState
import app.tour2.OfflineArticleStore
import app.uni.models.ContextualArticle
import app.uni.models.HomeSheetKind
import app.uni.models.UniWhatsNewArticle
import app.viewmodel.ManualLocationViewModel
import app.widgets.DisposableEffectHandle
import astronomy.BrowserLauncher
import com.fentavel.valrevik.ui.settings.specialmenu.focuscontrol.FocusHelperActivity
import com.fentavel.valrevik.v5.uniModules.uniFirestore.routes.HubCollectionContentRef
import device.UniDevice
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.android.HandlerContext

/**
 * A one-argument function whose behaviour is selected by [kind]; [receiver] and [argument] carry the
 * values captured at the creation site that the selected body needs.
 */
internal class MultiActionHandler(
    private val kind: Int,
    private val receiver: Any?,
    private val argument: Any?,
) : Function1<Any?, Any> {
    /**
     * Secondary constructor maps to kind 19, with the scope as receiver and the view as argument.
     * The marker list given here is not stored, because branch 19 takes the markers from the
     * invoke parameter.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(rotationAnimator: CoroutineScope, constellationView: ConstellationView, markers: ArrayList<*>) : this(19, rotationAnimator, constellationView)
    /**
     * Casts are not checked against kind, so a caller pairing a kind with values of other types
     * gets a ClassCastException at the first cast that fails.
     */
    override fun invoke(arg: Any?): Any {
        when (kind) {
            // Submits the typed coordinates and then hides the keyboard if a controller was
            // supplied; a null controller only skips the hide.
            0 -> {
                (receiver as ManualLocationViewModel).submitCoordinates()
                (argument as SoftwareKeyboardController?)?.hide()
                return Unit
            }
            // Hands the selected sky object to the callback first and runs the follow-up action
            // after it, in that order.
            1 -> {
                (receiver as Function1<SkyObject, Unit>).invoke(arg as SkyObject)
                (argument as Function0<Unit>).invoke()
                return Unit
            }
            // Wraps the callback in a LifecycleCallback observer and registers it on the owner's
            // lifecycle. It returns a DisposableEffectHandle holding the owner and the observer,
            // so the caller receives that handle instead of Unit.
            2 -> {
                val observer = LifecycleCallback(argument as Function0<Unit>, 0)
                (receiver as LifecycleOwner).lifecycle.addObserver(observer)
                return DisposableEffectHandle(1, receiver, observer)
            }
            // Writes the new view mode to both the local Compose state and the store's viewMode,
            // which keeps the two in step.
            3 -> {
                val newValue = arg as ViewMode
                (argument as MutableState<ViewMode>).value = newValue
                val store = receiver as CatalogStore
                store.viewMode.value = newValue
                return Unit
            }
            // Toggles one filter section, or with the id "all" the five terrestrial sections
            // together, then applies and saves the filters. Nothing is applied or saved when no
            // section is acted on.
            4 -> {
                val sectionId = arg as String
                val isAll = sectionId == "all"
                val manager = receiver as FiltersDatasource
                val flow = manager.filterSectionsFlow
                if (isAll) {
                    val allIds = listOf(
                        "terrestrial_nature",
                        "terrestrial_places",
                        "terrestrial_historic",
                        "terrestrial_tourism",
                        "terrestrial_leisure",
                    )
                    // Only sections that are neither downloaded nor loaded join the group toggle;
                    // if all five are excluded, the whole branch does nothing.
                    val eligibleIds = allIds.filter { id ->
                        !manager.isSectionDownloaded(id) && !manager.isSectionLoaded(id)
                    }
                    if (eligibleIds.isNotEmpty()) {
                        // A section missing from the flow counts as not fully selected, and a
                        // present section with no items counts as fully selected. For example, one
                        // eligible section fully selected plus another with one unselected item
                        // gives false, so every eligible item is switched on.
                        val allSelected = eligibleIds.all { id ->
                            flow.value.find { it.id == id }?.items?.all { it.isSelected } ?: return@all false
                        }
                        // Toggling only the items that differ from targetState leaves every
                        // eligible item at targetState and does not touch those already matching.
                        val targetState = !allSelected
                        for (id in eligibleIds) {
                            val section = flow.value.find { it.id == id } ?: continue
                            for (item in section.items) {
                                if (item.isSelected != targetState) {
                                    manager.toggleItem(id, item.id)
                                }
                            }
                        }
                        CatalogFiltersManager.applyFilters(true)
                        manager.saveFilters()
                    }
                } else {
                    // For a single section that isSectionDownloaded reports false, a partly
                    // selected section becomes fully selected and a fully selected one is fully
                    // cleared. For example, items [on, off] become [on, on], and [on, on] become
                    // [off, off].
                    if (!manager.isSectionDownloaded(sectionId)) {
                        val section = flow.value.find { it.id == sectionId }
                        // An id missing from the flow changes nothing and skips applyFilters and
                        // saveFilters.
                        if (section != null) {
                            val allItemsSelected = section.items.all { it.isSelected }
                            if (!allItemsSelected) {
                                for (item in section.items) {
                                    if (!item.isSelected) {
                                        manager.toggleItem(sectionId, item.id)
                                    }
                                }
                            } else {
                                for (item in section.items) {
                                    if (item.isSelected) {
                                        manager.toggleItem(sectionId, item.id)
                                    }
                                }
                            }
                            CatalogFiltersManager.applyFilters(true)
                            manager.saveFilters()
                        }
                    } else {
                        // When isSectionDownloaded reports true, the items are left alone and
                        // downloadSection is started with a setter that wraps the captured Boolean
                        // state.
                        manager.downloadSection(sectionId, MutableStateSetter(5, argument as MutableState<Boolean>))
                    }
                }
                return Unit
            }
            // Stores the Double progress as a DownloadProgressState under the key string held in
            // argument.
            5 -> {
                (receiver as OfflineArticleStore).setState(argument as String, DownloadProgressState(arg as Double))
                return Unit
            }
            // Drops focus before forwarding the Long value to the callback.
            6 -> {
                (receiver as FocusManager).clearFocus()
                (argument as Function1<Long, Unit>).invoke(arg as Long)
                return Unit
            }
            // The text is stored on the activity even when it is invalid. Empty text or text
            // longer than three characters resets defaultPosition to 0 and sets the range message.
            7 -> {
                val positionText = arg as String
                val activity = receiver as FocusHelperActivity
                activity.positionText.value = positionText
                val errorState = argument as MutableState<String?>
                if (positionText.isEmpty() || positionText.length > 3) {
                    activity.defaultPosition = 0
                    errorState.value = "Should be between 1 and 200"
                } else if (TextUtils.isDigitsOnly(positionText)) {
                    // At most three digits keeps toShort in range. "12" sets position 12 and
                    // clears the error, while "250" or "0" resets the position to 0 and sets the
                    // message.
                    val pos = positionText.toShort()
                    if (pos in 1..200) {
                        activity.defaultPosition = pos
                        errorState.value = null
                    } else {
                        activity.defaultPosition = 0
                        errorState.value = "Should be between 1 and 200"
                    }
                }
                return Unit
            }
            // True runs the handler and false runs the fallback action.
            8 -> {
                if (arg as Boolean) {
                    (receiver as ValrevikHandler).execute()
                } else {
                    (argument as Function0<Unit>).invoke()
                }
                return Unit
            }
            // Searches only when the Boolean flag is set. The query text is read here, before the
            // launch, so the search uses the text as it was at call time.
            9 -> {
                val text = argument as MutableState<Boolean>
                if (text.value) {
                    val viewModel = receiver as MasterTakenViewModel
                    val queryText = viewModel.text.value as String
                    // Runs on the Default dispatcher inside viewModelScope, so the search is
                    // cancelled when the view model is cleared.
                    viewModel.viewModelScope.launch(Dispatchers.Default) {
                        viewModel.search(queryText)
                    }
                }
                return Unit
            }
            10 -> {
                // Passes the subscription list and the view model to StatusViewModel.processNext;
                // arg is ignored.
                StatusViewModel.processNext(receiver as ArrayList<SubscribeCoroutine>, argument as StatusViewModel)
                return Unit
            }
            11 -> {
                // Applies one uniform scale to both axes and a translation taken from the offset
                // state to the graphics layer, reading both states on each call.
                val scale = receiver as MutableFloatState
                val offset = (arg as GraphicsLayerScope).also {
                    it.scaleX = scale.floatValue
                    it.scaleY = scale.floatValue
                }
                val tx = argument as State<Offset>
                offset.translationX = tx.value.x
                offset.translationY = tx.value.y
                return Unit
            }
            12 -> {
                val granted = arg as Boolean
                val dataStore = receiver as GalleryDataStore
                // A grant clears loaded before loading, so pictures are fetched again; a denial
                // only sets PermissionDenied.
                if (granted) {
                    dataStore.loaded = false
                    dataStore.loadPicturesIfPermitted()
                } else {
                    dataStore.loadState.value = LoadState.PermissionDenied
                }
                // The first-gallery contextual article is triggered only when permission is
                // granted.
                if (granted) {
                    (argument as ContextualArticleStore).handleTrigger(ContextualArticle.FirstGallery, HomeSheetKind.Gallery)
                }
                return Unit
            }
            13 -> {
                // Forwards the captured pair and the possibly null Throwable to HandlerContext.t
                // and returns its result unchanged.
                return HandlerContext.t(receiver as HandlerContext, argument as DispatchContext, arg as Throwable?)
            }
            // Adds one item to the lazy grid, with composable content built from the screen
            // configuration and the padding values.
            14 -> {
                (arg as LazyGridScope).item(
                    content = composableLambdaInstance(
                        922039295,
                        true,
                        ComposeContentLambda2(11, receiver as ScreenConfiguration, argument as PaddingValues)
                    )
                )
                return Unit
            }
            15 -> {
                // Builds a content reference from the repository's configured collection, the
                // captured string and the incoming string, in that order.
                return HubCollectionContentRef(
                    (receiver as ArticleRepository).config.collection,
                    argument as String,
                    arg as String
                )
            }
            // Makes the chosen device the main one by its id, then runs the follow-up action.
            16 -> {
                val device = arg as UniDevice
                (receiver as DevicesStateStore).switchMainDevice(device.id)
                (argument as Function0<Unit>).invoke()
                return Unit
            }
            // Publishes the chosen article to the holder's state, then runs the follow-up action.
            17 -> {
                (receiver as UiStateHolder).mutableState.value = arg as UniWhatsNewArticle
                (argument as Function0<Unit>).invoke()
                return Unit
            }
            18 -> {
                (receiver as QuaratorSettingsStore).setShowVisibleSkyArea(arg as Boolean)
                val store = argument as CatalogStore
                val skyFlow = store.skyWindowEnabled
                skyFlow.value = !skyFlow.value
                store.loadObjects2(true)
                return Unit
            }
            19 -> {
                val view = argument as ConstellationView
                // Synchronizing on the scope object keeps the marker swap and the animator start
                // from interleaving with other code locked on the same object. Markers get a fresh
                // ArrayList copy, and an animator that has already started is not restarted.
                synchronized(receiver as CoroutineScope) {
                    view.markers = ArrayList(arg as List<*>)
                    if (!view.rotationAnimator.isStarted) {
                        view.rotationAnimator.start()
                    }
                }
                return Unit
            }
            20 -> {
                val view = arg as ConstellationView
                val coordinate = argument as Coordinate
                val markers = arrayListOf(coordinate)
                val constellation = receiver as ChartData
                // Starts a ConstellationUpdateJob on GlobalScope with a one-marker list.
                // constellationIsRotating is set right after the launch and does not wait for the
                // job.
                GlobalScope.launch(Dispatchers.Default, block = ConstellationUpdateJob(constellation, view, markers, null))
                view.constellationIsRotating = true
                return Unit
            }
            21 -> {
                val text = arg as String
                (receiver as Ref.BooleanRef).element = true
                (argument as Function1<String, Unit>).invoke(text)
                return Unit
            }
            22 -> {
                val url = arg as String
                // Reads the browser preference on every call, so a changed preference applies to
                // the next link opened.
                val browserMode = (argument as UserPreferencesStore).getBrowserPreference()
                BrowserLauncher.open(receiver as Context, url, browserMode)
                return Unit
            }
            23 -> {
                // Runs the action only once the sheet is no longer visible; while the sheet is
                // visible the call does nothing.
                if (!(receiver as SheetState).isVisible) {
                    (argument as Function0<Unit>).invoke()
                }
                return Unit
            }
            24 -> {
                val maxSeparation = arg as Double
                (receiver as Function2<CatalogType?, Double, Unit>?)?.invoke(argument as CatalogType?, maxSeparation)
                return Unit
            }
            // Branches 25 to 28 and the fallback forward the captured values and the incoming
            // scope to animation helpers and return their results unchanged.
            25 -> return a(
                receiver as InfiniteTransition,
                argument as InfiniteTransition.TransitionAnimationState<*, *>,
                arg as DisposableEffectScope
            )
            26 -> return f(
                receiver as Function2<AnimationScope<Any, *>, Any?, Any>,
                argument as TwoWayConverter<Any, Any?>,
                arg as AnimationScope<Any, *>
            )
            27 -> return Transition.d(
                receiver as CoroutineScope,
                argument as Transition<*>,
                arg as DisposableEffectScope
            )
            28 -> return b(
                receiver as Transition<*>,
                argument as Transition<*>,
                arg as DisposableEffectScope
            )
            else -> return a(
                receiver as Transition<*>,
                argument as Transition<*>.DeferredAnimation<*, *>,
                arg as DisposableEffectScope
            )
        }
    }
}
