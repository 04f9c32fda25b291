package app.ui.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Shape

/**
 * Lambdas handed to `Modifier.composed { }` for the vertical background
 * gradients, plus the bottom sheet's item content lambda.
 */
internal object ComposedBackgroundLambda {
  /** Background colour fading in from transparent at the top to opaque towards the bottom. */
  fun gradientBackgroundBottom(shape: Shape): @Composable Modifier.() -> Modifier = {
    val scheme = UniTheme.currentColorScheme
    val brush =
      Brush.verticalGradient(
        0f to scheme.background().copy(alpha = 0f),
        0.3f to scheme.background().copy(alpha = 0.8f),
        0.7f to scheme.background().copy(alpha = 1f),
      )
    background(
      brush = brush,
      shape = shape,
    )
  }

  /** Background colour fading out from opaque at the top to transparent at the bottom. */
  fun gradientBackgroundTop(shape: Shape): @Composable Modifier.() -> Modifier = {
    val scheme = UniTheme.currentColorScheme
    val brush =
      Brush.verticalGradient(
        0f to scheme.background().copy(alpha = 1f),
        0.25f to scheme.background().copy(alpha = 0.6f),
        1f to scheme.background().copy(alpha = 0f),
      )
    background(
      brush = brush,
      shape = shape,
    )
  }

  /** Lazy list item that just shows [content]. */
  fun bottomSheetItem(content: @Composable () -> Unit): @Composable LazyItemScope.() -> Unit = {
    content()
  }
}
