/*
 * Places a measured child centered across a slot starting at xOffset, with its bottom edge
 * bottomPadding above height.
 */
package app.ui.compose2

import androidx.compose.ui.layout.Placeable
import kotlin.math.roundToInt

internal class CenteredPlacement(
    private val placeable: Placeable,
    private val xOffset: Float,
    private val width: Float,
    private val height: Float,
    private val bottomPadding: Float,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) {
            // Width 100, child 40, xOffset 10 gives x = 10 + 30 = 40.
            placeable.place(
                x = (xOffset + (width - placeable.width) / 2).roundToInt(),
                y = (height - bottomPadding - placeable.height).roundToInt(),
            )
        }
    }
}
