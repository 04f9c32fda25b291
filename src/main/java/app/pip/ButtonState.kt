package app.pip

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Size of the picture-in-picture window. */
enum class ButtonState { Small, Large }

/** The window's width (dp) on a screen [screenWidth] dp wide: 40 % small, 60 % large. */
fun ButtonState.widthFor(screenWidth: Float, shape: PipShape): Float =
    screenWidth * (if (this == ButtonState.Small) 0.4f else 0.6f)

/** The window's height: as wide as tall, but 16:9 for widescreen. */
fun ButtonState.heightFor(screenWidth: Float, shape: PipShape): Dp =
    (if (shape == PipShape.Widescreen) widthFor(screenWidth, shape) * 9f / 16f else widthFor(screenWidth, shape)).dp
