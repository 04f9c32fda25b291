/*
 * Provides a no-argument function object that runs one of two drag-end actions, with kind fixed by
 * the secondary constructor used. Kind 0, built with a FloatRef offset, compares the drag offset
 * with autoConfirmThreshold, may call onToggle, then animates the Animatable back to 0 in scope.
 * Kind 1 passes its six stored values to TimePickerKt.E and returns that result. The fields are
 * typed Any and cast in invoke, so each holds only what the matching constructor stored there.
 */
package app.ui.compose2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.material3.AnalogTimePickerState
import androidx.compose.material3.TimePickerKt
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TimePickerDragAction private constructor(
    val kind: Int,
    val scope: CoroutineScope,
    val offsetOrState: Any,
    val autoConfirmThreshold: Float,
    val isFirst: Boolean,
    val callbackOrState: Any,
    val animatableOrState: Any
    ) : () -> Any? {

        constructor(
            scope: CoroutineScope,
            state: AnalogTimePickerState,
            autoConfirmThreshold: Float,
            isFirst: Boolean,
            showTimePicker: MutableState<*>,
            time: MutableState<*>
        ) : this(1, scope, state, autoConfirmThreshold, isFirst, showTimePicker, time)

        constructor(
            isFirst: Boolean,
            offset: Ref.FloatRef,
            autoConfirmThreshold: Float,
            onToggle: (Boolean) -> Unit,
            scope: CoroutineScope,
            animatable: Animatable<Float, AnimationVector1D>
        ) : this(0, scope, offset, autoConfirmThreshold, isFirst, onToggle, animatable)

        @Suppress("UNCHECKED_CAST")
        override fun invoke(): Any? {
            when (kind) {
                0 -> {
                    val offset = offsetOrState as Ref.FloatRef
                    val onToggle = callbackOrState as (Boolean) -> Unit
                    // Toggle once the drag passes the threshold in the closing/opening direction
                    if (!isFirst && offset.element < -autoConfirmThreshold) {
                        onToggle(true)
                    } else if (isFirst && offset.element > autoConfirmThreshold) {
                        onToggle(false)
                    }
                    val animatable = animatableOrState as Animatable<Float, AnimationVector1D>
                    // The spring-back is launched whether or not a toggle happened, and invoke
                    // returns Unit before the animation ends.
                    scope.launch {
                        animatable.animateTo(0f)
                    }
                    return Unit
                }
                else -> {
                    return TimePickerKt.E(
                        scope,
                        offsetOrState as AnalogTimePickerState,
                        autoConfirmThreshold,
                        isFirst,
                        callbackOrState as MutableState<*>,
                        animatableOrState as MutableState<*>
                    )
                }
            }
        }


}
