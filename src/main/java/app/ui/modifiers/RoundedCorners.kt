package app.ui.modifiers

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

/** Clips to a rounded rectangle whose corner radius is [radius] dp. */
fun Modifier.withRoundedCorners(radius: Int): Modifier = clip(RoundedCornerShape(radius.dp))
