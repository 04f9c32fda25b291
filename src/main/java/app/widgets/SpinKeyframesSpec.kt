package app.widgets

import androidx.compose.animation.core.KeyframesSpec

/**
 * A keyframes configuration that starts at 0, peaks at half of its duration and returns to 0.
 */
class SpinKeyframesSpec : (KeyframesSpec.KeyframesSpecConfig<Float>) -> Unit {
    override fun invoke(specConfig: KeyframesSpec.KeyframesSpecConfig<Float>) {
        specConfig.durationMillis = 3141
        with(specConfig) {
            0f at 0
            // The peak is 90 * 3141 / 1000 = 282.69 at 1570ms, about half of the duration.
            90f * specConfig.durationMillis / 1000 at 1570
            0f at 3141
        }
    }
}
