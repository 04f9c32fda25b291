/*
 * Flies an image from startRect to endRect. A single Animatable progress from 0 to 1 drives three
 * linear interpolations: size, center and corner radius. onFinished is called once the animation
 * completes. Centers are treated as root pixel coordinates, so the full-size Box records its own
 * root bounds and the image offset subtracts that origin.
 */
package observation.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import kotlin.math.min
import kotlin.math.roundToInt

@Composable
fun FlyingThumbnail(
    image: ImageBitmap,
    startRect: Rect,
    endRect: Rect,
    onFinished: (() -> Unit)?
) {
    val density = LocalDensity.current
    // Converted to pixels because the rects and the box bounds are in pixels.
    val destinationSize = with(density) { Sizes.IconSize.toPx() }
    val cornerRadius    = with(density) { Sizes.Padding.toPx() }

    val startW = startRect.width
    val startH = startRect.height
    // Uses the smaller side so the square image starts inside the rect; a 200×120 start gives 120.
    val startSize = min(startW, startH)

    val progress = remember { Animatable(0f) }

    // Keyed on Unit, so it runs once while this composable stays in composition, and
    // recompositions do not restart it.
    LaunchedEffect(Unit) {
        progress.animateTo(targetValue = 1f)
        onFinished?.invoke()
    }

    val p = progress.value

    // size
    val size = (destinationSize - startSize) * p + startSize

    val targetX = endRect.center.x
    val targetY = endRect.center.y

    // center position along the path
    val startX = startRect.center.x
    val startY = startRect.center.y
    val x = startX + (targetX - startX) * p
    val y = startY + (targetY - startY) * p

    // corner radius
    val r = destinationSize / 2f
    // Grows to half the destination size, a full circle, by p = 1/3 and then stays there; at p =
    // 0.1 it has covered 30% of the change.
    val radius = cornerRadius + (r - cornerRadius) * min((3f * p), 1f)

    // Root bounds of the overlay box; Rect.Zero until the first layout reports them.
    val boxWorldOriginState = remember { mutableStateOf(Rect.Zero) }
    val boxWorldOrigin = boxWorldOriginState.value

    // Top-left is the center minus half the size. Before the first layout reports bounds, the
    // origin is Rect.Zero, so that frame assumes the box sits at root zero.
    val offsetX = (x - boxWorldOrigin.left - (size / 2f)).roundToInt()
    val offsetY = (y - boxWorldOrigin.top  - (size / 2f)).roundToInt()
    val dpSize   = with(density) { size.toDp() }
    val dpRadius = with(density) { radius.toDp() }


    Box(
        modifier = Modifier
            .fillMaxSize()
            .onGloballyPositioned { boxWorldOriginState.value = it.boundsInRoot() },
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            bitmap = image,
            contentDescription = null,
            modifier = Modifier
                .offset { IntOffset(offsetX, offsetY) }
                .size(dpSize)
                .clip(RoundedCornerShape(dpRadius)),
            contentScale = ContentScale.Crop
        )
    }
}
