/*
 * Holds a Density and two Compose mutable Size states, a current one and a last one, both starting
 * as Size.Unspecified.
 */
package app.compose

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Density

class AnimatedSizeState(val density: Density) {
    val sizeState: MutableState<Size> = mutableStateOf(Size.Unspecified)

    val lastSizeState: MutableState<Size> = mutableStateOf(Size.Unspecified)
}
