/*
 * Two factories return composable content with an AnimatedVisibilityScope receiver, so each result
 * can be passed directly as the content of an animated visibility block. The first picks a checked
 * or empty radio icon from selected and tints it with the primary text colour. The second
 * remembers animated gradient stops and draws them as either a circular glow or a
 * rounded-rectangle glow around the picture-in-picture content.
 */
package app.settings.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircleOutline
import androidx.compose.material.icons.filled.RadioButtonUnchecked
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.glow.UniGlowConfig
import app.glow.drawGlowBorder
import app.glow.drawGlowCircle
import app.glow.rememberAnimatedGradientStops
import app.pip.PipDimens
import app.ui.theme.UniTheme

// Selection marker of an observation item.
internal fun VisibilityAnimationLambda(selected: Boolean): @Composable AnimatedVisibilityScope.() -> Unit = {
  val icon = if (selected) Icons.Filled.CheckCircleOutline else Icons.Filled.RadioButtonUnchecked
  Icon(
    imageVector = icon,
    contentDescription = null,
    modifier = Modifier.size(24.dp),
    tint = UniTheme.currentColorScheme.textPrimary,
  )
}

// Animated glow shown around the picture-in-picture content.
internal fun AnimatedVisibilityScopeLambda(circular: Boolean): @Composable AnimatedVisibilityScope.() -> Unit = {
  val glowStops = rememberAnimatedGradientStops()
  if (circular) {
    // The circular branch passes 2 dp and 8 dp positionally and has no corner radius to supply.
    drawGlowCircle(
      glowStops,
      Modifier.fillMaxSize(),
      2.dp,
      8.dp,
    )
  } else {
    // The rectangular branch passes the same two sizes inside UniGlowConfig, along with
    // PipDimens.cardRadius so the glow follows the card's rounded corners.
    drawGlowBorder(
      glowStops,
      Modifier.fillMaxSize(),
      UniGlowConfig(2.dp, 8.dp, PipDimens.cardRadius, 7),
    )
  }
}
