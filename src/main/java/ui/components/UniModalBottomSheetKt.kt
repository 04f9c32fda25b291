/*
 * Hosts content in a Material 3 modal bottom sheet with a one-shot dismiss path, plus small
 * helpers that adjust the dialog window the sheet is drawn in. The full overload builds a shared
 * dismiss guard used by three routes: the sheet's own dismiss request, a watcher that fires once a
 * hiding sheet slides past the window bottom minus the status bar, and an animated hide started
 * while the gesture lock is engaged. The short overload maps a nullable drag handle onto the full
 * one. The window helpers act only when their view sits in a dialog window, and they reapply after
 * every composition.
 */
package ui.components

import android.view.WindowManager
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.view.WindowCompat
import app.sheet.SheetGestureLock
import app.theme.AppColors
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch

/**
 * The dialog window is reached through the view's parent, and nothing happens when that parent is
 * not a DialogWindowProvider. Dim amount 0 leaves what is behind undarkened, FLAG_NOT_FOCUSABLE
 * keeps the window from taking input focus, and animation style 0 drops the window's own
 * transitions; SideEffect reapplies all three after each successful composition.
 */
@Composable
fun FadeSheetWindow() {
    val view = LocalView.current
    SideEffect {
        val window = (view.parent as? DialogWindowProvider)?.window ?: return@SideEffect
        window.setDimAmount(0f)
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        window.setWindowAnimations(0)
    }
}

/**
 * The colour is converted to an ARGB int during composition and written to the dialog window after
 * each composition, so a changed colour takes effect on the next recomposition.
 */
@Composable
fun FixDialogNavigationBarColor(navigationBarColor: Color) {
    val view = LocalView.current
    val color = navigationBarColor.toArgb()
    SideEffect {
        val window = (view.parent as? DialogWindowProvider)?.window ?: return@SideEffect
        window.navigationBarColor = color
    }
}

/**
 * Clearing the light status bar appearance asks for light icons on the status bar, while the
 * navigation bar keeps dark icons; both are reapplied after every composition.
 */
@Composable
fun ForceWhiteStatusBarIcons() {
    val view = LocalView.current
    SideEffect {
        val window = (view.parent as? DialogWindowProvider)?.window ?: return@SideEffect
        WindowCompat.getInsetsController(window, view).apply {
            isAppearanceLightStatusBars = false
            isAppearanceLightNavigationBars = true
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UniModalBottomSheet(
    sheetState: SheetState,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    shape: Shape = BottomSheetDefaults.ExpandedShape,
    containerColor: Color,
    scrimColor: Color = Color.Transparent,
    dragHandle: (@Composable () -> Unit)? = { ShapedDragHandle() },
    content: @Composable ColumnScope.() -> Unit,
) {
    // A null drag handle becomes showDragHandle = false, so the full overload shows none; the
    // status bar inset is always on here and contentColor keeps its default.
    UniModalBottomSheet(
        sheetState = sheetState,
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        applyStatusBarInset = true,
        containerColor = containerColor,
        scrimColor = scrimColor,
        showDragHandle = dragHandle != null,
        dragHandle = dragHandle,
        shape = shape,
        content = content,
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UniModalBottomSheet(
    sheetState: SheetState,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    applyStatusBarInset: Boolean = true,
    containerColor: Color,
    contentColor: Color = AppColors.onSurface,
    scrimColor: Color = Color.Transparent,
    showDragHandle: Boolean = true,
    dragHandle: (@Composable () -> Unit)? = null,
    shape: Shape = BottomSheetDefaults.ExpandedShape,
    sheetMaxWidth: Dp = Dp.Unspecified,
    shouldDismissOnBackPress: Boolean = true,
    content: @Composable ColumnScope.() -> Unit,
) {
    val scope = rememberCoroutineScope()
    // Status bar top inset in dp, e.g. 96 px at density 2.0 gives 48.dp; it pads the sheet's top
    // so the expanded sheet stops below the status bar.
    val statusBarTopDp =
        if (applyStatusBarInset) {
            val density = LocalDensity.current
            with(density) { WindowInsets.statusBars.getTop(density).toDp() }
        } else {
            0.dp
        }
    // Shared by every dismiss route so onDismissRequest runs at most once: compareAndSet lets only
    // the first caller through, and since nothing here resets the flag, later dismisses in the
    // same composition are ignored.
    val dismissing = remember { AtomicBoolean(false) }
    val dismissCallback =
        remember(onDismissRequest, dismissing) {
            {
                if (dismissing.compareAndSet(false, true)) {
                    onDismissRequest()
                }
            }
        }
    // Runs hide() in the composition scope and calls the guarded dismiss only if the sheet is no
    // longer visible when the job completes, so a hide cut short by cancellation leaves the sheet
    // open.
    val animatedDismiss: () -> Unit =
        remember(scope, sheetState, dismissCallback) {
            {
                scope.launch { sheetState.hide() }.invokeOnCompletion {
                    if (!sheetState.isVisible) {
                        dismissCallback()
                    }
                }
            }
        }
    // With the handle shown and none supplied, the default ShapedDragHandle is used.
    val effectiveDragHandle: (@Composable () -> Unit)? = when {
        !showDragHandle -> null
        dragHandle != null -> dragHandle
        else -> { { ShapedDragHandle() } }
    }
    val gestureLock = remember { SheetGestureLock() }
    // Read in composition but captured by the effect below, which is keyed only on sheetState, so
    // later size or inset changes do not restart it.
    val windowHeightPx = LocalWindowInfo.current.containerSize.height
    val statusBarTopPx = with(LocalDensity.current) { statusBarTopDp.roundToPx() }
    LaunchedEffect(sheetState) {
        // Dismisses once a visible sheet heading to Hidden has left the visible window area.
        snapshotFlow {
            // requireOffset throws before the sheet is measured, and the 0f fallback keeps the
            // condition false then. Example: with a 2400 px window and an 80 px status bar, the
            // sheet counts as gone once its offset reaches 2320 px. snapshotFlow emits only on
            // change, so each switch to true makes one dismiss attempt.
            sheetState.isVisible &&
                sheetState.targetValue == SheetValue.Hidden &&
                runCatching { sheetState.requireOffset() }.getOrDefault(0f) >= windowHeightPx - statusBarTopPx
        }.collect { leftWindow ->
            if (leftWindow) {
                dismissCallback()
            }
        }
    }

    // Back presses and scrim taps reach onDismissRequest through the same one-shot guard, and the
    // top padding applies the status bar inset computed above.
    ModalBottomSheet(
        onDismissRequest = dismissCallback,
        modifier = modifier.padding(top = statusBarTopDp),
        sheetState = sheetState,
        sheetMaxWidth = sheetMaxWidth,
        // Gestures stay off while a locked sheet is still animating.
        sheetGesturesEnabled = !gestureLock.isLocked.value || !sheetState.isAnimationRunning,
        shape = shape,
        containerColor = containerColor,
        scrimColor = scrimColor,
        dragHandle = effectiveDragHandle,
        contentWindowInsets = {
            if (applyStatusBarInset) {
                // Only horizontal system bar insets reach the content, since the top is covered by
                // the modifier padding; with the inset off the content gets no insets.
                WindowInsets.systemBars.only(WindowInsetsSides.Horizontal)
            } else {
                WindowInsets(0)
            }
        },
        properties = ModalBottomSheetProperties(
            shouldDismissOnBackPress = shouldDismissOnBackPress,
        ),
    ) {
        // Makes contentColor the default colour for text and icons inside the content.
        CompositionLocalProvider(LocalContentColor provides contentColor) {
            content()
        }
        // While the gesture lock reports locked, an animated hide starts once on entering this
        // branch, and again only if the branch leaves and re-enters composition.
        if (gestureLock.isLocked.value) {
            LaunchedEffect(Unit) { animatedDismiss() }
        }
    }
}
