/*
 * Implements a one-argument function whose behaviour is picked by caseId, with ref and state cast
 * to whatever that case needs. Cases 0 to 2 forward to PreviewAnimationClock helpers, case 3 adds
 * six home catalog items to a lazy list, case 4 applies a Wi-Fi-only download toggle, case 5
 * handles a map tap on the offline tile grid, and case 6 draws a moving highlight. Every other id
 * vibrates and runs a callback. The case and its two captured values are fixed at construction,
 * and each invoke call only reads them.
 */
package ui.offline

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.tooling.animation.AnimationSearch
import androidx.compose.ui.tooling.animation.PreviewAnimationClock
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.home.view.HomePageCatalogItem
import app.logging.MapHelpers
import app.offline.UniOfflineDataManager
import app.offline.UniOfflineDataState
import app.pip.vibrateTick
import app.evrero.QuaratorViewModel
import app.storage3.SettingKey
import app.tour2.ArticleViewModel
import app.ui.border.SheetTint
import bridge.FenneRexBridge
import com.google.android.gms.maps.model.LatLng

/**
 * Function object whose behaviour is chosen by [caseId].
 */
class OfflineScreenLambda(
    val caseId: Int,
    val ref: Any?,
    val state: Any?,
) : Function1<Any?, Any?> {
    /**
     * Builds case 1, storing the key prefix as ref and the clock as state, which is how case 1
     * reads them.
     */
    constructor(viewModel: PreviewAnimationClock, keyPrefix: String) : this(
        1,
        keyPrefix,
        viewModel,
    )

    /**
     * Each case requires ref, state and p1 to have the types it casts to; otherwise the cast
     * throws ClassCastException.
     */
    override fun invoke(p1: Any?): Any? = when (caseId) {
        0 -> PreviewAnimationClock.g(
            ref as AnimationSearch.InfiniteTransitionSearchInfo,
            state as PreviewAnimationClock,
            p1
        )
        // Unlike cases 0 and 2, state is passed before ref here.
        1 -> PreviewAnimationClock.h(state as PreviewAnimationClock, ref as String, p1)
        2 -> PreviewAnimationClock.d(
            ref as AnimationSearch.AnimateXAsStateSearchInfo,
            state as PreviewAnimationClock,
            p1
        )
        // Adds six list items in order, each a HomePageCatalogItem with index 0 to 5 that shares
        // the view model and the search field state.
        3 -> {
            val home = ref as QuaratorViewModel
            val placeSearchField = state as MutableState<String>
            val scope = p1 as LazyListScope
            scope.item(content = composableLambdaInstance(-1263669562, true, HomePageCatalogItem(home, placeSearchField, 0)) as @Composable LazyItemScope.() -> Unit)
            scope.item(content = composableLambdaInstance(295224687, true, HomePageCatalogItem(home, placeSearchField, 1)) as @Composable LazyItemScope.() -> Unit)
            scope.item(content = composableLambdaInstance(1247056526, true, HomePageCatalogItem(home, placeSearchField, 2)) as @Composable LazyItemScope.() -> Unit)
            scope.item(content = composableLambdaInstance(-2096078931, true, HomePageCatalogItem(home, placeSearchField, 3)) as @Composable LazyItemScope.() -> Unit)
            scope.item(content = composableLambdaInstance(-1144247092, true, HomePageCatalogItem(home, placeSearchField, 4)) as @Composable LazyItemScope.() -> Unit)
            scope.item(content = composableLambdaInstance(-192415253, true, HomePageCatalogItem(home, placeSearchField, 5)) as @Composable LazyItemScope.() -> Unit)
            Unit
        }
        // The cast selects the private Boolean overload, so this does not recurse into the Any?
        // invoke.
        4 -> invoke(p1 as Boolean)
        5 -> invoke(p1 as LatLng)
        6 -> drawHighlight(p1 as ContentDrawScope)
        else -> {
            // Reached by any caseId not listed above, including negative ones; it vibrates before
            // running the callback.
            vibrateTick(ref as Context)
            (state as () -> Unit).invoke()
            Unit
        }
    }

    private fun invoke(show: Boolean) {
        // Does nothing while the gating state is false.
        if (!(state as State<Boolean>).value) return
        val vm = ref as ArticleViewModel
        val newWifiOnly = show
        // Skips an unchanged value, so no repeated write, log or download notification happens.
        if (newWifiOnly == vm.wifiOnly.value) return
        vm.wifiOnly.value = newWifiOnly
        vm.featureFlags.setBoolean(SettingKey.TourOfflineWifiOnly, newWifiOnly)
        MapHelpers.logInfo(
            AppLogger.instance,
            "[OfflineArticle] Auto download Wi-Fi only ${if (newWifiOnly) "on" else "off"}",
            LogCategory.AppWhatsNew,
        )

        // Notify the download handle, if any
        vm.downloadHandle?.invoke()
    }

    private fun invoke(lng: LatLng) {
        val state = (state as State<UniOfflineDataState>).value
        // Taps are ignored while changes are being applied.
        if (state.isApplying) return

        val vm = ref as UniOfflineDataManager

        // In controller mode, check which tile was tapped
        val lat = lng.latitude
        val lon = lng.longitude
        val mc = vm.moduleContainer

        // Find which hash the tap falls within (from visible grid)
        val tappedHash = if (vm.enabled) {
            // Takes the first visible hash whose bounds contain the tap, with edges inclusive, and
            // skips hashes that have no bounds. Example: bounds with south 10, north 11, west 20
            // and east 21 match a tap at (11.0, 20.5).
            vm.mutableState.value.visibleGridHashes
                .firstOrNull { hash ->
                    val bounds = mc.tileBoundsOf(hash) ?: return@firstOrNull false
                    lat >= bounds.south && lat <= bounds.north &&
                        lon >= bounds.west && lon <= bounds.east
                }
        } else {
            // With the controller disabled, no hash is searched, so the tap is only logged.
            null
        }
        // Formats to three decimals in the default locale, so the decimal separator may be a
        // comma.
        val s1 = String.format("%.3f", lat)
        val s2 = String.format("%.3f", lon)
        MapHelpers.logInfo(
            AppLogger.instance,
            "[UniOfflineDataPicker] map tap ($s1, $s2) → hash=${tappedHash ?: "NONE"}",
            LogCategory.FenneRexSdk,
        )
        // Stops after logging when the tap hit no tile.
        if (tappedHash == null) return

        // Toggle the tapped hash in controller mode
        if (vm.enabled) {
            mc.mapHelper?.let { (it.bridge as FenneRexBridge).offlineControllerTileTapped(tappedHash) }
            // Ask the controller to re-collect sizes
            mc.mapHelper?.let { (it.bridge as FenneRexBridge).offlineControllerCollectSizes() }
            // Runs after the tile toggle and the size request, so the log below reads the toAdd
            // and toRemove counts only after both bridge calls.
            vm.refreshState()
            MapHelpers.logInfo(
                AppLogger.instance,
                "[UniOfflineDataManager] tileTapped hash=$tappedHash → toAdd=${vm.mutableState.value.toAddHashes.size}, toRemove=${vm.mutableState.value.toRemoveHashes.size}, hasSelections=${vm.mutableState.value.hasSelections}, toAddSize=${vm.mutableState.value.toAddFileSize}",
                LogCategory.FenneRexSdk,
            )
        }
    }

    // Draws the content, then a diagonal highlight band over it at the animated position.
    private fun drawHighlight(scope: ContentDrawScope) {
        // Content is drawn first because SrcAtop paints the band only over pixels that are already
        // drawn.
        scope.drawContent()
        // With a 100 by 100 size, span is 200 and the band width is 60. Progress 0 gives x = -60,
        // ending at 0; progress 1 gives x = 200. The band therefore sweeps from before the
        // top-left corner to past the bottom-right one.
        val span = scope.size.height + scope.size.width
        val gradW = 0.3f * span
        val x = (span + gradW) * (state as State<Float>).value - gradW
        val tint = ref as SheetTint
        // Five evenly spaced stops put the base colour at both ends and the highlight at 25%, 50%
        // and 75%, so the band is bright across its middle half and fades at the edges.
        val colors = listOf(
            tint.baseColor,
            tint.highlightColor,
            tint.highlightColor,
            tint.highlightColor,
            tint.baseColor,
        )
        val end = x + gradW
        // The gradient runs along the main diagonal from (x, x) to (end, end). Beyond those points
        // the end colours repeat, because Brush.linearGradient clamps by default.
        scope.drawRect(
            brush = Brush.linearGradient(colors, start = Offset(x, x), end = Offset(end, end)),
            blendMode = BlendMode.SrcAtop,
        )
    }
}
