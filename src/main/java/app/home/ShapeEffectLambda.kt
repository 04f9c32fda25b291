/*
 * Chooses its behaviour by mode: 0 and 1 return a ResourceDisposer over the same controller with
 * the mode number swapped, and any other mode applies its argument to the controller as a
 * PipShape.
 */
package app.home

import app.pip.PipController
import app.pip.PipShape

class ShapeEffectLambda(
    val store: PipController,
    val mode: Int
) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        return when (mode) {
            1 -> return (ResourceDisposer(store, 0))
            0 -> return (ResourceDisposer(store, 1))
            else -> {
                val shape = p0 as PipShape
                store.setShape(shape)
                Unit
            }
        }
    }
}
