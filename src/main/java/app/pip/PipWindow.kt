/*
 * Draws a draggable floating window that fades and scales in and out, snaps to the left or right
 * screen edge, and keeps clear of a bottom notification stack. Position is held as top-left pixel
 * offsets in remembered state. Several effects keyed on visibility, bottom offset, size,
 * configuration, shape and stack count rewrite those offsets, and spring animations move the drawn
 * window toward them. Gesture handlers change the same offsets, and the drag-end handler clamps
 * them. The helper functions below do the edge and clamp arithmetic and play the haptic tick.
 */
package app.pip

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.floatingbutton.NotificationCapsule
import app.floatingbutton.NotificationInfo
import app.floatingbutton.NotificationStyle
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/*
 * Floating picture-in-picture window that can be dragged over the screen.
 */

@Composable
fun PipWindow(
    visible: Boolean,
    size: ButtonState,
    shape: PipShape,
    showContent: Boolean,
    notification: NotificationInfo?,
    bottomOffset: Dp,
    stackCount: Int,
    onTap: () -> Unit,
    onDrag: () -> Unit,
    onPress: () -> Unit,
    onShapeChange: (PipShape) -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // -- Animation state --
    val isAnimOut = remember { mutableStateOf(false) }
    // Fade and scale start from 0 and 0.3, so the first time the window becomes visible it grows
    // in from 30% size while fading in.
    val alpha = remember { Animatable(0f) }
    val scaleFactor = remember { Animatable(0.3f) }
    val scope = rememberCoroutineScope()

    // Restarts on every change of visible: on show it animates alpha and then scale to 1 in turn;
    // on hide it animates only if something is still on screen.
    LaunchedEffect(visible) {
        if (visible) {
            isAnimOut.value = false
            alpha.animateTo(1f)
            scaleFactor.animateTo(1f)
        } else if (alpha.value > 0f) {
            isAnimOut.value = true
            // Alpha runs in a nested launch while scale runs in the outer coroutine, so the fade
            // and the shrink play at the same time.
            scope.launch {
                launch { alpha.animateTo(0f) }
                scaleFactor.animateTo(0.3f)
            }
        } else {
            // Hidden and already transparent, so the values are set at once with no animation.
            alpha.snapTo(0f)
            scaleFactor.snapTo(0.3f)
        }
    }

    // -- Guard: don't compose if window is hidden --
    if (!visible && alpha.value == 0f) return
    // Code from here runs only while the window is visible or still fading out.
    val context = LocalContext.current
    val cfg = LocalConfiguration.current
    val screenW = cfg.screenWidthDp.toFloat()
    val screenH = cfg.screenHeightDp.toFloat()
    val density = LocalDensity.current

    // Width and height come from the size state for the current screen width and shape; pipH is
    // already a Dp and is used directly in the bottom-limit sum below.
    val pipW = size.widthFor(screenW, shape).dp
    val pipH = size.heightFor(screenW, shape)

    // -- Offset state stored as pixels from top-left --
    val xOffsetPx = remember { mutableFloatStateOf(Float.NaN) }
    // Both offsets start as NaN, which marks the window as not yet placed.
    val yOffsetPx = remember { mutableFloatStateOf(Float.NaN) }
    val isDragActive = remember { mutableStateOf(false) }
    val isRightSide = remember { mutableStateOf(true) }

    // -- Pixel values for animation/layout --
    val edgePadding = PipDimens.EdgePadding
    val paddingPx = with(density) { edgePadding.toPx() }
    // Largest top edge that keeps the window above the bottom offset, e.g. 800dp screen, 100dp
    // offset, 150dp window gives 550dp, or 1100px at density 2.
    val bottomLimitPx = with(density) { (screenH.dp - bottomOffset - pipH).toPx() }
    // Effects and gesture handlers started in an earlier composition read the limit and width
    // through these holders, so they see the latest values rather than the ones they captured.
    val bottomLimitForBoundsRemember = rememberUpdatedState(bottomLimitPx)
    val displayWidthPx = with(density) { screenW.dp.toPx() }
    val widthPx = with(density) { pipW.toPx() }
    val sidePaddingPx = with(density) { edgePadding.toPx() }
    val pipWidthForBoundsRememberPx = rememberUpdatedState(widthPx)

    // First placement: x at the right edge and y at the bottom limit, clamped between the top
    // padding and that limit. coerceIn throws if the limit is below the padding, so the screen
    // must be tall enough for the window.
    if (xOffsetPx.floatValue.isNaN()) {
        xOffsetPx.floatValue = computeMaxOffset(displayWidthPx, pipWidthForBoundsRememberPx, sidePaddingPx)
        yOffsetPx.floatValue = lerpWithState(paddingPx, bottomLimitForBoundsRemember, bottomLimitPx)
        AppLogger.logDebug(
            "[PiP][INIT] offset=(${xOffsetPx.floatValue.roundToInt()}, ${yOffsetPx.floatValue.roundToInt()}) " +
            "screenW=${displayWidthPx.roundToInt()}px pipW=${widthPx.roundToInt()}px " +
            "bounds=[top=${paddingPx.roundToInt()}..max=${bottomLimitPx.roundToInt()}] bottomLimit=$bottomOffset",
            LogCategory.AppUi,
        )
    }

    // -- Keep PiP fully on-screen when bottom offset changes --
    val dragOffsetY = remember { mutableFloatStateOf(bottomLimitPx) }
    // When the bottom offset changes, a window below the new limit is pulled up to it, while a
    // window above it stays put.
    LaunchedEffect(bottomOffset) {
        dragOffsetY.floatValue = bottomLimitPx
        if (yOffsetPx.floatValue > bottomLimitPx) {
            yOffsetPx.floatValue = bottomLimitPx
        }
    }

    // -- Reposition when the PiP size changes --
    val lastPipW = remember { mutableStateOf(size) }

    // The remembered size starts equal to size, so the run on first composition returns at once
    // and only real size changes move the window.
    LaunchedEffect(size) {
        if (lastPipW.value == size) return@LaunchedEffect
        lastPipW.value = size
        val newMaxX = computeMaxOffset(displayWidthPx, pipWidthForBoundsRememberPx, sidePaddingPx)
        // A right-side window follows the right edge as its width changes, and a left-side window
        // that now overflows is pulled back onto the screen.
        if (xOffsetPx.floatValue > newMaxX || isRightSide.value) {
            xOffsetPx.floatValue = newMaxX
        }
        // Clamp Y within bottom limit
        yOffsetPx.floatValue = lerpWithState(paddingPx, bottomLimitForBoundsRemember, yOffsetPx.floatValue)
    }

    // -- Vertical push-up when notifications arrive at bottom --
    val yBeforePushPx = remember { mutableStateOf<Float?>(null) }
    // Notification stack geometry: a column up to 280dp wide, centred horizontally, with its
    // bottom 16dp plus the bottom offset above the screen bottom.
    val notifBottomGap = 16.dp + bottomOffset
    val maxNotifWidth = 280.dp               // max notification width
    val notifRowHeight = 32.dp
    val notifSpacing = 5.dp
    val deltaX = 8.dp
    val pipHeightPx = with(density) { pipH.toPx() }
    val pipWidthPx = with(density) { pipW.toPx() }
    val notifBottomPx = with(density) { screenH.dp.toPx() - notifBottomGap.toPx() }
    val halfNotifWidthPx = with(density) { (maxNotifWidth / 2).toPx() }
    val centerXPx = displayWidthPx / 2f
    val notifLeftPx = centerXPx - halfNotifWidthPx
    val notifRightPx = halfNotifWidthPx + centerXPx
    val gapPx = with(density) { deltaX.toPx() }
    // Negative counts are treated as zero. For 3 rows the stack is 3×32 + 2×5 = 106dp tall, and
    // for 0 rows notifTopPx equals notifBottomPx.
    val notifStackHeight = notifRowHeight * (if (stackCount >= 0) stackCount else 0)
    val spacingCount = stackCount - 1
    val notifTopPx = notifBottomPx -
        with(density) { (notifSpacing * (if (spacingCount >= 0) spacingCount else 0) + notifStackHeight).toPx() }

    // The offsets are keys, so this reruns after every move, and it is skipped while a drag is
    // active. The window overlaps the stack horizontally and also vertically once its bottom plus
    // the 8dp gap passes the stack top.
    LaunchedEffect(stackCount, xOffsetPx.floatValue, yOffsetPx.floatValue, pipWidthPx, pipHeightPx, bottomOffset) {
        if (isDragActive.value) return@LaunchedEffect
        val pipLeft = xOffsetPx.floatValue
        val pipRight = pipLeft + pipWidthPx
        val pipTop = yOffsetPx.floatValue
        val pipBottom = pipTop + pipHeightPx

        val isOverlappingX = pipRight > notifLeftPx && pipLeft < notifRightPx
        val isOverlappingY = pipBottom + gapPx > notifTopPx && pipTop < notifBottomPx

        if (stackCount > 0 && isOverlappingX && isOverlappingY) {
            // Only the position before the first push is saved, so a growing stack that pushes
            // again keeps the original y for the later restore.
            if (yBeforePushPx.value == null) yBeforePushPx.value = pipTop
            // Puts the window bottom exactly one gap above the stack, e.g. top 1400, gap 16,
            // height 300 gives 1084, but never above the top padding. After this the overlap test
            // fails, so the rerun caused by the new y leaves the window where it is.
            yOffsetPx.floatValue = maxOf(paddingPx, notifTopPx - gapPx - pipHeightPx)
        } else if (stackCount <= 0) {
            // The saved y is restored, clamped, only once the stack is empty; while rows remain
            // without overlap the saved value is kept.
            yBeforePushPx.value?.let { savedY ->
                yBeforePushPx.value = null
                yOffsetPx.floatValue = lerpWithState(paddingPx, bottomLimitForBoundsRemember, savedY)
            }
        }
    }

    // -- Re-snap to the current side after a configuration change --
    LaunchedEffect(cfg) {
        // Runs on first composition and after each configuration change, such as a rotation, and
        // snaps x to the remembered side using the new screen width.
        xOffsetPx.floatValue = if (isRightSide.value) {
            computeMaxOffset(displayWidthPx, pipWidthForBoundsRememberPx, sidePaddingPx)
        } else {
            sidePaddingPx
        }
        dragOffsetY.floatValue = bottomLimitPx
        if (yOffsetPx.floatValue > bottomLimitPx) {
            yOffsetPx.floatValue = bottomLimitPx
        }
    }

    // -- Scale animation when a new shape is picked --
    val weatherScale = remember { Animatable(1f) }
    // Holds a shape picked in the pill until the effect below has played the switch animation.
    val pendingShape = remember { mutableStateOf<PipShape?>(null) }
    // Shrinks the window to 60%, reports the new shape, re-places it and grows it back. Setting
    // pendingShape back to null restarts this effect, which then returns at once.
    LaunchedEffect(pendingShape.value) {
        val target = pendingShape.value ?: return@LaunchedEffect
        if (target != shape) {
            weatherScale.animateTo(0.6f)
            onShapeChange(target)
            // Uses the width for the target shape, because pipWidthForBoundsRememberPx still holds
            // the old shape's width at this point.
            val newWidthPx = with(density) { size.widthFor(screenW, target).dp.toPx() }
            if (isRightSide.value) {
                xOffsetPx.floatValue = displayWidthPx - newWidthPx - sidePaddingPx
            }
            yOffsetPx.floatValue = lerpWithState(paddingPx, bottomLimitForBoundsRemember, yOffsetPx.floatValue)
            weatherScale.animateTo(1f)
        }
        pendingShape.value = null
    }

    // -- Animated dimensions --
    val sweepAngle = animateFloatAsState(
        targetValue = pipW.value,
        animationSpec = spring(0.65f, 400f),
        label = "pipWidth",
    )
    // sweepAngle springs toward the width and scale springs toward the height, both in dp, and
    // together they drive the size modifier.
    val scale = animateFloatAsState(
        targetValue = pipH.value,
        animationSpec = spring(0.65f, 400f),
        label = "pipHeight",
    )

    // -- Animated position (stiff spring during drag, softer spring otherwise) --
    val textScale = animateFloatAsState(
        targetValue = xOffsetPx.floatValue,
        animationSpec = if (isDragActive.value) spring(stiffness = 10000f) else spring(0.8f, 400f),
        label = "pipOffsetX",
    )

    // textScale and selectedTabIndex animate x and y. During a drag the stiffness of 10000 makes
    // the window follow the finger almost directly; after release the softer spring slides it to
    // the snapped edge.
    val selectedTabIndex = animateFloatAsState(
        targetValue = yOffsetPx.floatValue,
        animationSpec = if (isDragActive.value) spring(stiffness = 10000f) else spring(0.8f, 400f),
        label = "pipOffsetY",
    )

    // -- Shape parameters --
    val pipShapeValue: RoundedCornerShape = when (shape) {
        // Only the circle option gets a circular clip; every other shape uses the rounded corner
        // radius.
        PipShape.Circle -> CircleShape
        else -> RoundedCornerShape(PipDimens.CornerRadius)
    }

    // -- Press feedback --
    val gainFactor = remember { mutableFloatStateOf(1f) }

    // The shape pill closes itself after 4 seconds. If showContent changes before then, the effect
    // is cancelled and onDismiss is not called.
    LaunchedEffect(showContent) {
        if (showContent) {
            delay(4000L)
            onDismiss()
        }
    }

    // ===== Composition =====

    Box(modifier = modifier) {
        // The offset lambda reads the animated values in the layout phase, so the movement does
        // not recompose the content.
        Box(
            modifier = Modifier
                .offset { IntOffset(textScale.value.roundToInt(), selectedTabIndex.value.roundToInt()) }
                .size(sweepAngle.value.dp, scale.value.dp)
                .graphicsLayer {
                    // Multiplies the shape-switch scale, the show/hide scale and the press scale so
                    // all of them apply together.
                    val combinedScale = weatherScale.value * scaleFactor.value * gainFactor.floatValue
                    // For example, a shape switch at 0.6 while pressed at 0.95 draws the window at
                    // 0.57 of its size.
                    scaleX = combinedScale
                    scaleY = combinedScale
                    this.alpha = alpha.value
                }
        ) {
            // Each pointerInput restarts its detector when its key changes. The drag detector is
            // keyed on configuration, so its captured screen width and padding are refreshed after
            // a rotation.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .shadow(
                        elevation = PipDimens.ShadowElevation,
                        shape = pipShapeValue,
                        ambientColor = Color.Black.copy(alpha = 0.4f),
                    )
                    .clip(pipShapeValue)
                    .pointerInput(cfg) {
                        // Starting a drag drops any saved pre-push position and closes the pill.
                        // On release the side is chosen by the window centre, e.g. on a 1080px
                        // screen a 300px window at x=500 has its centre at 650, which is past 540,
                        // so it snaps right.
                        detectDragGestures(
                            onDragStart = {
                                isDragActive.value = true
                                yBeforePushPx.value = null
                                onDismiss()
                            },
                            onDragEnd = {
                                isDragActive.value = false
                                val currentPipWidthPx = pipWidthForBoundsRememberPx.value
                                isRightSide.value = xOffsetPx.floatValue + currentPipWidthPx / 2f > displayWidthPx / 2f
                                xOffsetPx.floatValue = if (isRightSide.value) {
                                    computeMaxOffset(displayWidthPx, pipWidthForBoundsRememberPx, sidePaddingPx)
                                } else {
                                    sidePaddingPx
                                }
                                yOffsetPx.floatValue =
                                    lerpWithState(paddingPx, bottomLimitForBoundsRemember, yOffsetPx.floatValue)
                            },
                            onDragCancel = {
                                isDragActive.value = false
                            },
                        ) { change, dragAmount ->
                            change.consume()
                            // Raw deltas are added with no bounds during the drag; clamping and
                            // edge snapping happen only in onDragEnd.
                            xOffsetPx.floatValue += dragAmount.x
                            yOffsetPx.floatValue += dragAmount.y
                        }
                    }
                    .pointerInput(size) {
                        // The window shrinks to 95% while a finger is down and returns to full
                        // size on release or cancel. A long press gives a haptic tick and calls
                        // onPress.
                        detectTapGestures(
                            onPress = {
                                gainFactor.floatValue = 0.95f
                                tryAwaitRelease()
                                gainFactor.floatValue = 1f
                            },
                            onLongPress = {
                                vibrateTick(context)
                                onPress()
                            },
                        )
                    }
                    .pointerInput(Unit) {
                        // Because onDoubleTap is set, onTap fires only after the double-tap
                        // timeout passes without a second tap. A double tap gives a tick and calls
                        // onDrag.
                        detectTapGestures(
                            onDoubleTap = {
                                vibrateTick(context)
                                onDrag()
                            },
                            onTap = { onTap() },
                        )
                    },
            ) {
                // Caller content is drawn inside the clipped, shadowed shape and receives the
                // gestures above.
                content()
            }

            // ===== Shape picker pill above the window =====
            AnimatedVisibility(
                visible = showContent,
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .offset(0.dp, PipDimens.PillOffsetY.dp)
                    .wrapContentWidth(unbounded = true),
                enter = scaleIn(
                    initialScale = 0.8f,
                    animationSpec = spring(0.8f, 1500f),
                ) + fadeIn(
                    initialAlpha = 0.0f,
                    animationSpec = spring(0.8f, 1500f),
                ),
                exit = scaleOut(
                    targetScale = 0.8f,
                    animationSpec = spring(0.8f, 1500f),
                ) + fadeOut(
                    targetAlpha = 0.0f,
                    animationSpec = spring(0.8f, 1500f),
                ),
            ) {
                // Tapping an option queues it for the shape switch animation
                Row(
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(Color.Black.copy(alpha = 0.6f))
                        .padding(4.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    // One option per PipShape entry; the current shape is drawn solid white and
                    // the others at 40% white.
                    PipShape.entries.forEach { option ->
                        Box(
                            modifier = Modifier
                                .size(28.dp)
                                .clip(
                                    if (option == PipShape.Circle) CircleShape
                                    else RoundedCornerShape(PipDimens.CornerRadius)
                                )
                                .background(if (option == shape) Color.White else Color.White.copy(alpha = 0.4f))
                                .clickable {
                                    vibrateTick(context)
                                    // Only queues the choice; the pendingShape effect applies it
                                    // with the switch animation.
                                    pendingShape.value = option
                                },
                        )
                    }
                }
            }

            // ===== Passive notification capsule (PiP mode, top drop) =====
            NotificationCapsule(
                info = notification,
                style = NotificationStyle.PiP,
                modifier = Modifier.align(Alignment.TopCenter).offset(0.dp, (-34).dp),
            )
        }
    }
}

/** Clamps [value] into the range from [min] to the current value of [max]. */
fun lerpWithState(min: Float, max: State<Float>, value: Float): Float =
    value.coerceIn(min, max.value)

fun readBoolean(state: MutableState<Boolean>): Boolean =
    state.value

/**
 * X offset that puts the window's right edge one padding from the screen edge, e.g. 1080 − 300 −
 * 32 = 748.
 */
fun computeMaxOffset(screenWidth: Float, pipWidth: State<Float>, padding: Float): Float =
    screenWidth - pipWidth.value - padding

fun vibrateTick(context: Context) {
    // From Android 12 the vibrator comes from VibratorManager, and the function returns quietly if
    // the service is missing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        val vibrator = (context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager)
            ?.defaultVibrator ?: return
        vibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK))
    } else {
        // Older releases use the deprecated Vibrator service, and the safe cast skips the
        // vibration if it is unavailable.
        @Suppress("DEPRECATION")
        (context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.vibrate(
            VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK)
        )
    }
}
