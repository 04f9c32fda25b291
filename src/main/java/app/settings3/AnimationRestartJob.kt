/*
 * On run, suspends in DeviceSettingsComposables.animateReset with its non-null Animatable, cast
 * unchecked to Any values and one-dimensional vectors.
 */
package app.settings3

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

class AnimationRestartJob(
    private val animatable: Animatable<*, *>
) {
    suspend fun run() {
        DeviceSettingsComposables.animateReset<Any, AnimationVector1D>(animatable as Animatable<Any, AnimationVector1D>)
    }
}
