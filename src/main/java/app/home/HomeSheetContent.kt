/*
 * Renders the home bottom sheet as one target state of an animated content switch. The switch
 * calls invoke with its scope, the target state, the composer and change flags, and only the Main
 * state is drawn. For Main it opens a replaceable group, derives the peek height, wraps the drawer
 * references, scaffold state and top inset in a remembered composable lambda, hands these to
 * uniHomeTourSheetContent, and closes the group. Any other target state ends in a throw. When a
 * trace is in progress, a trace section is started before the body and ended after it.
 */
package app.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.unit.Dp
import app.catalog.CatalogStore
import app.navigation.SceneCoordinator
import app.ui.compose2.ComposeBlock
import app.ui.compose2.SizeConstants
import app.ui.compose2.uniHomeTourSheetContent
import kotlinx.coroutines.CoroutineScope

/**
 * The values are fixed at construction, so new sheet parameters need a new instance.
 */
class HomeSheetContent(
    val scaffoldState: BottomSheetScaffoldState,
    val peekHeightDp: Float,
    val expandedHeightDp: Float,
    val scrimDrawer: kotlin.jvm.internal.Ref.ObjectRef<Any?>,
    catalogStore: CatalogStore,
    val scope: CoroutineScope,
    sceneCoordinator: SceneCoordinator,
    val topInset: MutableState<Dp>,
    val edgeDrawer: kotlin.jvm.internal.Ref.ObjectRef<Any?>,
    val handleDrawer: kotlin.jvm.internal.Ref.ObjectRef<Any?>,
    unusedDrawer: kotlin.jvm.internal.Ref.ObjectRef<Any?>,
    val expandedState: MutableState<*>,
    val visibleState: MutableState<*>
) : Function4<Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(p0: Any?, p1: Any?, p2: Any?, p3: Any?): Any? {
        val animatedScope = p0 as AnimatedContentScope
        val targetState = p1 as DownloadAllContinuation
        val composer = p2 as Composer
        // The change bitmask is passed only to the trace call here.
        val changed = p3 as Int

        if (isTraceInProgress()) {
            traceEventStart(
                -1117677287,
                changed,
                -1,
                "com.fentavel.valrevik.v5.ui.screens.home.Home.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (Home.kt:1623)"
            )
        }

        when (targetState) {
            DownloadAllContinuation.Main -> {
                // The start and end group calls must stay paired on this branch, and the fixed key
                // lets the composer replace this group when the target state changes.
                composer.startReplaceGroup(-2137400793)
                val sheetStateAnimated = scaffoldState.bottomSheetState
                val sheetHorizontalPadding = SizeConstants.smallPadding
                // Reads topInset.value during composition, so a change in the inset recomposes
                // this branch; the raw float of the inset and peekHeightDp go through
                // SizeConstants.coerceDpMax.
                val sheetPeekHeight = SizeConstants.coerceDpMax(topInset.value.value, peekHeightDp)
                val sheetContent: ComposableLambda =
                    rememberComposableLambda(506102062, true, ComposeBlock(scrimDrawer, edgeDrawer, handleDrawer, scaffoldState, topInset, 8), composer, 54)
                uniHomeTourSheetContent(
                    sheetStateAnimated,
                    sheetPeekHeight,
                    expandedHeightDp,
                    sheetContent,
                    composer,
                    3072
                )
                composer.endReplaceGroup()
            }
            else -> throw androidx.compose.foundation.text.contextmenu.internal.k_2.x(composer, -346044824)
        }

        // Checked again rather than reusing the first result, so an end is emitted only while
        // tracing is active.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        return Unit
    }
}
