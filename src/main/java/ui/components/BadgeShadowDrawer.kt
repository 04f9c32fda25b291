package ui.components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp

/**
 * Draw-behind callback of StatusBadge: a soft dark disc slightly larger than the badge and offset
 * downwards, as its shadow. Case 26 of the R8-merged app.lambdas.FunctionDispatcher1, moved here.
 */
class BadgeShadowDrawer : (DrawScope) -> Unit {
    override fun invoke(p1: DrawScope) {
                val scope = p1 as DrawScope
                with(scope) {
                    drawCircle(
                        color = androidx.compose.ui.graphics.Color.Black.copy(alpha = 0.25f),
                        radius = size.minDimension / 2.0f + Dp(1.333f).toPx(),
                        center = Offset(size.width / 2.0f, size.height / 2.0f + Dp(2.667f).toPx())
                    )
                }
    }
}
