/*
 * Sets keyframes for a rotation that rises and then returns to zero.
 */
package app.widgets

import androidx.compose.animation.core.KeyframesSpec
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal class RotationKeyframesSpec(arity: Int) : Lambda<Unit>(arity), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val p = p1 as KeyframesSpec.KeyframesSpecConfig<Float>
        with(p) {
            // 1000·π gives 3141 ms, and the midpoint at 1570 takes 90·3141/1000 ≈ 282.69 degrees.
            durationMillis = (1000 * 2 * kotlin.math.PI / 2).toInt()
            0f at 0
            90f * durationMillis / 1000 at durationMillis / 2
            0f at durationMillis
        }
    }
}
