package app.pip

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object PipDimens {
  val buttonSize: Dp = 40.dp

  val largeSize: Dp = 44.dp

  val smallSpacing: Dp = 8.dp

  val mediumPadding: Dp = 16.dp

  val contentPadding: Dp = 6.dp

  val outlinePadding: Dp = 6.dp

  val strokeWidth: Dp = 3.dp

  val thinStroke: Dp = 3.dp

  val iconPadding: Dp = 6.dp

  val cardPadding: Dp = 12.dp

  val iconSize: Dp = 22.dp

  val tinyPadding: Dp = 10.dp

  val dotSize: Dp = 5.dp

  /** The window's gap to the screen edges, its corner radius and shadow. */
  val EdgePadding: Dp = 16.dp

  val CornerRadius: Dp = 16.dp

  val ShadowElevation: Dp = 8.dp

  /** The shape picker's offset above the window (dp). */
  const val PillOffsetY: Int = -44

  /**
   * Same 44 dp as largeSize, but each can be changed on its own.
   */
  val touchTargetSize: Dp = 44.dp

  /**
   * At 0.4, disabled content is drawn at 40 % opacity.
   */
  val disabledAlpha: Float = 0.4f

  /**
   * blurRadius is a float in pixels, not dp, so the blur does not scale with density.
   */
  val cardShadow: Shadow =
      Shadow(
          color = Color.Black.copy(alpha = 0.5f),
          blurRadius = 4f,
      )
}
