/*
 * Adapts a graphics layer block to a two-argument target, passing the layer with a fixed integer:
 * 2 for kind 0, 1 for kind 1, 0 for any other kind.
 */
package app.onboarding

import androidx.compose.ui.graphics.GraphicsLayerScope

class GraphicsLayerAdapter(
    val target: Function2<Any?, Any?, Any?>,
    val kind: Int
) : Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        val scope = value as GraphicsLayerScope
        when (kind) {
            0 -> {
                target.invoke(scope, 2)
            }

            1 -> {
                target.invoke(scope, 1)
            }

            else -> {
                target.invoke(scope, 0)
            }
        }
        return Unit
    }
}
