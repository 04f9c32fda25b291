/*
 * Shows caller content either as a centered card inside a dialog or as a modal bottom sheet,
 * choosing the card when adaptive mode is on and the LocalDefault configuration reports a wide
 * enough window. UniAdaptiveSheet makes this choice on every recomposition and wraps the caller's
 * dismiss callback, so both paths set the same dismissing flag before calling it. On the card
 * path, AdaptiveCardOverlay derives the margins and width from the window's aspect ratio and
 * animates AdaptiveCardOverlayContent in. On the sheet path, the style picks an optional height
 * cap. UniAdaptiveSheets offers two shorter entry points that forward to UniAdaptiveSheet.
 */
package ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.maps.util.MapUtils
import app.theme.AppColors
import compose.LocalDefault
import app.onboarding2.SizeClass
import kotlinx.coroutines.yield

/**
 * The enabled flag gates back-press and tap dismissal on the card path. On the sheet path it gates
 * every change of sheet value.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UniAdaptiveSheet(onDismissRequest: () -> Unit, adaptive: Boolean = true, style: MapUtils = DefaultStyle,
    maxWidth: Dp = 500.dp, contentHeight: Dp = 24.dp, scrimColor: Color = Color.Black.copy(alpha = 0.5f),
    dismissOnTap: Boolean = true,
    enabled: Boolean = true, containerColor: Color = AppColors.surface, contentColor: Color = AppColors.onSurface,
    skipPartiallyExpanded: Boolean = true, showDragHandle: Boolean = false, fillMaxHeight: Boolean = false,
    content: @Composable () -> Unit) {
    val config = LocalDefault.current
    // Adaptive: use card overlay on wide screens when adaptive=true
    val shouldUseCard = adaptive && config.isWideEnough
    // Remembers the last layout choice, so that a switch between card and sheet, such as a resize
    // across the wide threshold, can be detected on a later recomposition.
    val useCard = remember { mutableStateOf(shouldUseCard) }
    val dismissing = remember { mutableStateOf(false) }
    // When the choice flips, the flag is raised and the stored choice updated in the same
    // composition. The values then match on the next pass, so this branch runs once per switch.
    if (shouldUseCard != useCard.value) {
        dismissing.value = true; useCard.value = shouldUseCard
    }
    // Reset dismissing after yielding once
    LaunchedEffect(dismissing.value) { if (dismissing.value) { yield(); dismissing.value = false } }
    // Every dismissal, whether by back press, tap or the sheet, raises dismissing before the
    // caller's callback runs. The LaunchedEffect above is keyed on the flag and clears it after
    // one yield.
    val wrappedDismiss = { dismissing.value = true; onDismissRequest() }
    // Logged on every recomposition, not only when the choice changes.
    AppLogger.logDebug("[UniAdaptiveSheet] width=${config.width}, useCard=$shouldUseCard, adaptive=$adaptive", LogCategory.Ui)

    // Branches on the fresh value rather than the remembered one, so a switch takes effect in the
    // same composition that detects it.
    if(shouldUseCard) {
        AdaptiveCardOverlay(wrappedDismiss, style, maxWidth, contentHeight
            , scrimColor, dismissOnTap
            , enabled, containerColor) {
            content()
        }
    } else {
        // The sheet state is remembered, so its lambda would keep the first enabled value.
        // Mirroring enabled into state each composition lets the lambda read the current one.
        val confirmEnabled = remember { mutableStateOf(enabled) }
        confirmEnabled.value = enabled
        // While enabled is false, confirmValueChange refuses every target value, so the sheet can
        // neither be swiped closed nor change detent.
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = skipPartiallyExpanded, confirmValueChange = {confirmEnabled.value})
        // Resolve the sheet style into a concrete size; null keeps the sheet's default.
        val resolvedSize: Dp? = when (style) {
            is DefaultStyle  -> null
            is SheetDefaults -> with(LocalDensity.current) { LocalWindowInfo.current.containerSize.height.toDp() } * 0.5f
            is CustomFraction  -> with(LocalDensity.current) { LocalWindowInfo.current.containerSize.height.toDp() } * style.fraction
            else -> null
        }
        UniModalBottomSheet(sheetState, wrappedDismiss, containerColor = containerColor, contentColor = contentColor, showDragHandle = showDragHandle) {
            // Limit the content to the resolved size when one is set
            Box((if (resolvedSize != null) Modifier.heightIn(max = resolvedSize) else Modifier).then(if (fillMaxHeight) Modifier.fillMaxHeight() else Modifier)) {
                content()
            }
        }
    }
}
/**
 * Worked example: a 1600x1000 dp window gives ratio 1.6, which is wide, so the width fraction is
 * 0.65 and the margin is 80 dp (50 dp when Compact). An 800x1000 window gives ratio 0.8, which is
 * squarish because the range is inclusive, so the fraction is 0.75 and the margin 100 dp.
 */
@Composable
fun AdaptiveCardOverlay(
    onDismissRequest: () -> Unit, style: MapUtils, maxWidth: Dp,
    contentHeight: Dp, scrimColor: Color,
    dismissOnTap: Boolean,
    enabled: Boolean, containerColor: Color, content: @Composable () -> Unit
) {
    val config = LocalDefault.current
    val density = LocalDensity.current
    val windowSize = LocalWindowInfo.current.containerSize
    val screenW = with(density) { windowSize.width.toDp() }
    val screenH = with(density) { windowSize.height.toDp() }
    // A zero height falls back to ratio 1, which counts as squarish. A ratio of exactly 1.1 is
    // also squarish, since wide needs more than 1.1.
    val aspectRatio = if (screenH > 0.dp) screenW / screenH else 1f
    val isWide = aspectRatio > 1.1f
    val isSquarish = aspectRatio in 0.8f..1.1f
    // The Compact size class overrides the ratio for the margin only; the width fraction still
    // follows the ratio.
    val verticalMargin = screenH * if (config.sizeClass == SizeClass.Compact) 0.05f else if (isWide) 0.08f else if (isSquarish) 0.10f else 0.15f
    val widthFraction = if (isWide) 0.65f else if (isSquarish) 0.75f else 0.70f
    AppLogger.logDebug("[UniAdaptiveSheet] screen=${screenW}x${screenH}, ratio=${"%.2f".format(aspectRatio)}, widthFraction=$widthFraction, vMargin=$verticalMargin", LogCategory.Ui)
    // usePlatformDefaultWidth is off so that the full-size Box can span the whole window instead
    // of the platform's dialog width.
    Dialog(onDismissRequest = onDismissRequest, properties = DialogProperties(dismissOnBackPress = enabled, usePlatformDefaultWidth = false, decorFitsSystemWindows = false)) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            val view = LocalView.current
            // Runs after every successful composition of the dialog content. It only acts when the
            // view's context is a DeviceStore.
            SideEffect { (view.context as? DeviceStore)?.also { it.setOverlayActive(true) } }
            // Content becomes visible after the first composition so it animates in
            val contentReady = remember { mutableStateOf(false) }
            // Starting false lets AnimatedVisibility see a false-to-true change and play the enter
            // animation; starting true would show the card without animating.
            LaunchedEffect(Unit) { contentReady.value = true }
            // Tapping the area around the card dismisses the overlay while enabled, as back press does
            if (dismissOnTap && enabled) {
                val interactionSource = remember { MutableInteractionSource() }
                // Fills the window behind the card. With indication set to null, taps show no
                // ripple.
                Box(Modifier.fillMaxSize().clickable(interactionSource = interactionSource, indication = null, onClick = onDismissRequest))
            }
            // Offsets of { it } slide the card by its own full height, so it enters from below and
            // leaves downward.
            AnimatedVisibility(
                visible = contentReady.value,
                enter = slideInVertically(
                    animationSpec = spring(dampingRatio = 0.85f, stiffness = 300f),
                    initialOffsetY = { it }
                ) + fadeIn(animationSpec = spring(stiffness = 400f)),
                exit = slideOutVertically(
                    animationSpec = spring(dampingRatio = 0.85f, stiffness = 300f),
                    targetOffsetY = { it }
                ) + fadeOut(animationSpec = spring(stiffness = 400f))
            ) {
                AdaptiveCardOverlayContent(verticalMargin, widthFraction, contentHeight, containerColor, content)
            }
        }
    }
}

/** The card of [AdaptiveCardOverlay]: a rounded panel of the given width fraction, kept clear of the window's edges. */
@Composable
fun AdaptiveCardOverlayContent(
    verticalMargin: Dp, widthFraction: Float, contentHeight: Dp,
    containerColor: Color, content: @Composable () -> Unit
) {
    // Padding comes before fillMaxWidth, so the margin sits outside the card. Clip comes before
    // background, so the fill takes the rounded shape.
    Box(
        Modifier
            .padding(vertical = verticalMargin)
            .fillMaxWidth(widthFraction)
            .heightIn(min = contentHeight)
            .clip(RoundedCornerShape(16.dp))
            .background(containerColor)
    ) {
        content()
    }
}

object UniAdaptiveSheets {
    /** An adaptive sheet whose dialog window's navigation bar takes [navigationBarColor]. */
    @Composable
    fun showUniAdaptiveSheet(
        onDismiss: () -> Unit, containerColor: Color = AppColors.surface, navigationBarColor: Color = containerColor,
        skipPartiallyExpanded: Boolean = true, sheetContent: @Composable () -> Unit
    ) {
        // Only the container color and skipPartiallyExpanded are forwarded, so adaptive stays true
        // and style stays DefaultStyle.
        UniAdaptiveSheet(onDismissRequest = onDismiss, containerColor = containerColor, skipPartiallyExpanded = skipPartiallyExpanded) {
            // Runs inside the content on both the card and the sheet path, before the caller's
            // content.
            FixDialogNavigationBarColor(navigationBarColor)
            sheetContent()
        }
    }

    /** An adaptive sheet (a card on wide windows when [adaptive]) that opens at [style]'s detent. */
    @Composable
    fun showUniAdaptiveSheet(onDismiss: () -> Unit, adaptive: Boolean, style: MapUtils, sheetContent: @Composable () -> Unit) {
        // Every other option keeps UniAdaptiveSheet's defaults, including the container color and
        // enabled being true.
        UniAdaptiveSheet(onDismissRequest = onDismiss, adaptive = adaptive, style = style, content = sheetContent)
    }
}
