/*
 * Animates the PiP window's scale and alpha on show or hide, bouncing only on the first show.
 */
package app.pip

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import app.filelog.AppLogger
import app.filelog.LogCategory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun PipVisibilityAnimation(
    visible: Boolean,
    scale:Animatable<Float,AnimationVector1D>,
    alpha:Animatable<Float,AnimationVector1D>,
    scope:CoroutineScope,
    firstShown:MutableState<Boolean>
){
    AppLogger.instance.logDebug(
        if (visible) "[PiP][SHOW] firstShow=${!firstShown.value}" else "[PiP][HIDE]",
        LogCategory.AppUi
    )
    if(visible){
        // firstShown is set before the first suspension, so later calls take the re-entry path
        // even if this one is cancelled.
        if(!firstShown.value){
            // FIRST EVER APPEARANCE: spring bounce scale + fade
            firstShown.value = true
            scale.snapTo(0.3f)
            alpha.snapTo(0.0f)
            // Launched in scope so the fade runs alongside the scale spring below instead of after
            // it.
            scope.launch{ PipFadeIn(alpha) }
            scale.animateTo(1.0f, spring(dampingRatio = 0.7f, stiffness = 800f))
        }else{
            // Re-entry: instant scale, no bounce, then fade in
            scale.snapTo(1f)
            alpha.animateTo(1.0f, tween(durationMillis=250))
        }
    }else{
        // Fade and shrink run together; this call returns once the 200 ms scale tween ends.
        scope.launch{ alpha.animateTo(0.0f, tween(durationMillis=200)) }
        scale.animateTo(0.5f, tween(durationMillis=200))
    }
}
