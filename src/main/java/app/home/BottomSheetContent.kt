/*
 * Sizes a full-width bottom sheet box to the window height. Once the sheet is not animating and
 * showContent is set, it cross-fades between sheet contents keyed by the current
 * DownloadAllContinuation. While the sheet is expanded or shown, taps on its background go to a
 * do-nothing handler. HomeSheetContent gets contentState itself, so a change it writes there
 * starts the fade here.
 */
package app.home

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import app.catalog.CatalogStore
import app.navigation.SceneCoordinator

@Composable
fun BottomSheetContent(
    density: Density, topInset: Float, scaffoldState: BottomSheetScaffoldState, sheetExpanded: Boolean,
    sheetOffset: State<Dp>, showSheet: State<Boolean>, animating: Boolean, showContent: MutableState<Boolean>,
    contentState: MutableState<DownloadAllContinuation>, peekHeight: Float,
    onExpand: () -> Unit, sheetCallbacks: CatalogStore, scope: CoroutineScope,
    navigator: SceneCoordinator, titleState: MutableState<String>, onDismiss: () -> Unit,
    onDrag: () -> Unit, onAction: () -> Unit,
    pendingSheet: MutableState<Any?>
) {
    // containerSize is in pixels and toDp divides by density, but topInset is used directly as a
    // dp count. For example, 2400 px at density 3 gives 800 dp, and a topInset of 24 leaves 800 -
    // 24 - 8 = 768 dp.
    val height = with(density) { LocalWindowInfo.current.containerSize.height.toDp() - topInset.dp - 8.dp }
    // Remembered so the no-op keeps one identity across recompositions.
    val onBlockedTap = remember { {} }
    Box(
        modifier = Modifier
            .fillMaxWidth().height(height)
            .homeSheetBackground(scaffoldState.bottomSheetState, sheetOffset.value, sheetExpanded)
            .then(
                if (sheetExpanded || showSheet.value) {
                    // Keying pointerInput on Unit keeps the same detector across recompositions.
                    // Its tap handler does nothing, so a tap on the sheet background has no
                    // effect.
                    Modifier.pointerInput(Unit) { detectTapGestures(onTap = { onBlockedTap() }) }
                } else {
                    // When the sheet is neither expanded nor shown, no detector is attached and
                    // taps are left for other handlers.
                    Modifier
                }
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // Content is dropped entirely while animating is true and recomposed once it turns false.
        if (!animating) {
            if (showContent.value) {
                Box(
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Remembered so AnimatedContent sees the same spec object each time: old and
                    // new content fade out and in at the same time.
                    val transitionSpec: AnimatedContentTransitionScope<DownloadAllContinuation>.() -> ContentTransform =
                        remember { { fadeIn() togetherWith fadeOut() } }
                    AnimatedContent(
                        targetState = contentState.value,
                        transitionSpec = transitionSpec,
                        label = "SheetContentTransition",
                    ) {
                        HomeSheetContent(
                            scaffoldState, peekHeight, height,
                            onExpand, sheetCallbacks,
                            scope, navigator, titleState, onDismiss,
                            onDrag, onAction, pendingSheet, contentState
                        )
                    }
                }
            }
        }
    }
}
