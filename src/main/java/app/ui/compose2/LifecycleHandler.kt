/*
 * Lifecycle observer whose behavior is chosen by kind, and the meaning of receiver, stateOne and
 * stateTwo changes with it. Kind 0 drives an ExoPlayer directly from pause and resume events.
 * Kinds 1, 2 and any other value cast their three fields to a menu host or an effect scope, then
 * pass them on with the owner and event. A field of the wrong type for the chosen kind fails with
 * ClassCastException only when the first event arrives.
 */
package app.ui.compose2

import androidx.compose.runtime.MutableState
import androidx.core.view.MenuHostHelper
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LifecycleEffectKt
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import androidx.media3.exoplayer.ExoPlayer
import kotlin.jvm.internal.Ref

class LifecycleHandler(
    val receiver: Any,
    val stateOne: Any,
    val stateTwo: Any,
    val kind: Int
) : LifecycleEventObserver {
    override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            0 -> {
                val player = receiver as ExoPlayer
                when (event) {
                    Lifecycle.Event.ON_PAUSE -> player.pause()
                    Lifecycle.Event.ON_RESUME -> {
                        val viewVisible = (stateOne as MutableState<Boolean>).value
                        val windowVisible = (stateTwo as MutableState<Boolean>).value
                        // Playback restarts only when the first flag is true and the second is
                        // false. (true, false) plays, while (true, true) or (false, anything)
                        // leaves the player paused from ON_PAUSE.
                        if (viewVisible && !windowVisible) {
                            player.play()
                        }
                    }
                    else -> Unit
                }
            }
            1 -> {
                val helper = receiver as MenuHostHelper
                val state = stateOne as Lifecycle.State
                val provider = stateTwo as MenuProvider
                MenuHostHelper.a(helper, state, provider, owner, event)
            }
            2 -> {
                val scope = receiver as LifecycleStartStopEffectScope
                val state = stateOne as Ref.ObjectRef<Any?>
                val onOther = stateTwo as Function1<*, *>
                LifecycleEffectKt.p(scope, state, onOther, owner, event)
            }
            else -> {
                val scope = receiver as LifecycleResumePauseEffectScope
                val state = stateOne as Ref.ObjectRef<Any?>
                val onOther = stateTwo as Function1<*, *>
                LifecycleEffectKt.g(scope, state, onOther, owner, event)
            }
        }
    }
}
