package modifiers

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Clips the content to corners of [radius] dp. */
fun Modifier.roundedCorners(radius: Float): Modifier = clip(RoundedCornerShape(radius.dp))

/** Clips the content to corners of [radius]. */
fun Modifier.clipRounded(radius: Dp): Modifier = clip(RoundedCornerShape(radius))

/** Clips the content to corners of [radius] dp. */
fun Modifier.clipRounded(radius: Float): Modifier = roundedCorners(radius)
