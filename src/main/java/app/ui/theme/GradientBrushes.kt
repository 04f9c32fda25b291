/*
 * Builds 135-degree two-stop linear gradients from a colour scheme, with stops placed at 0.05 and
 * 0.69 of the gradient length.
 */
package app.ui.theme

object GradientBrushes {
  fun defaultGradient(colorScheme: AppColors): UniLinearGradient =
    UniLinearGradient(
      arrayOf(
        0.05f to colorScheme.gradientStart().copy(alpha = 1f),
        0.69f to colorScheme.gradientEnd().copy(alpha = 1f),
      ),
      angle = 135f,
    )

  /**
   * The alpha is applied to both stops, so the whole gradient fades evenly. defaultGradient
   * instead forces both stops fully opaque.
   */
  fun alphaGradient(
    colorScheme: AppColors,
    alpha: Float,
  ): UniLinearGradient {
    return UniLinearGradient(
      arrayOf(
        0.05f to colorScheme.accentGradientStart().copy(alpha = alpha),
        0.69f to colorScheme.accentGradientEnd().copy(alpha = alpha),
      ),
      angle = 135f,
    )
  }

  /**
   * Runs from the highlight colour to the background colour, with the same alpha on each stop.
   */
  fun reversedGradient(
    colorScheme: AppColors,
    alpha: Float,
  ): UniLinearGradient {
    return UniLinearGradient(
      arrayOf(
        0.05f to colorScheme.highlight().copy(alpha = alpha),
        0.69f to colorScheme.background().copy(alpha = alpha),
      ),
      angle = 135f,
    )
  }
}
