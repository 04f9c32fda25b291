/*
 * Plays one pulse on the given Animatable, always starting from 0 and ending back at 0, then calls
 * onFinished. PULSE rises, holds and fades over about 1.6 s. FLASH rises, dips to 0.5 twice and
 * fades over about 1.55 s.
 */
package observation.ui.components

import androidx.compose.animation.core.Animatable
import kotlinx.coroutines.delay

suspend fun pulseAnimation(
    animation: Animatable<Float, *>,
    pulseState: StatusValue,
    onFinished: () -> Unit
) {
    animation.snapTo(0f)
    when (pulseState.animation) {
        StatusValue.Animation.PULSE -> {
            animation.animateTo(1f, androidx.compose.animation.core.tween(300))
            delay(800)
            animation.animateTo(0f, androidx.compose.animation.core.tween(500))
        }
        StatusValue.Animation.FLASH -> {
            animation.animateTo(1f, androidx.compose.animation.core.tween(200))
            delay(100)
            // Two dips of 150 ms down and 150 ms back add 600 ms.
            repeat(2) {
                animation.animateTo(0.5f, androidx.compose.animation.core.tween(150))
                animation.animateTo(1f, androidx.compose.animation.core.tween(150))
            }
            delay(250)
            animation.animateTo(0f, androidx.compose.animation.core.tween(400))
        }
    }
    onFinished()
}
