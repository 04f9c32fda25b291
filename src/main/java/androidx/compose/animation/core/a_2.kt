/*
 * Forwards a one-argument function call to one of two fixed targets chosen by selector. It passes
 * the four captured values plus the call's argument, each cast to the type that target expects.
 */
package androidx.compose.animation.core

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class a_2(
    val captured0: Any?,
    val captured1: Any?,
    val captured2: Any?,
    val captured3: Any?,
    val selector: Int
) : Function1<Any?, Any?> {
    override fun invoke(input: Any?): Any? =
        when (selector) {
            // Selector 0 casts the input to AnimationScope, and every other selector value casts
            // it to Long, so a mismatched selector and input fail at the cast.
            0 -> `Animatable$runAnimation$2`.a(
                captured0 as Animatable<Any, AnimationVector>,
                captured1 as AnimationState<Any, AnimationVector>,
                captured2 as Function1<Animatable<Any, AnimationVector>, Unit>,
                captured3 as Ref.BooleanRef,
                input as AnimationScope<Any, AnimationVector>
            )
            else -> `InfiniteTransition$run$1$1`.b(
                captured0 as MutableState<Any?>,
                captured1 as InfiniteTransition,
                captured2 as Ref.FloatRef,
                captured3 as CoroutineScope,
                input as Long
            )
        }
}
