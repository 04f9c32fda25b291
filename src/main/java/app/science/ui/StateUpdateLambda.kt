/*
 * Writes a Boolean input into one LaunchViewModel state holder chosen by kind. Kind 1 instead
 * returns an EffectDisposer built for the model.
 */
package app.science.ui

import app.compose.callbacks.EffectDisposer
import app.onboarding2.AppScreen
import app.onboarding2.LaunchViewModel

internal class StateUpdateLambda(private val state: LaunchViewModel, private val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            // Only a false input acts here, sending the screen to Login; true leaves the screen
            // unchanged.
            if (!(p1 as Boolean)) {
                state.screen.value = AppScreen.Login
            }
            Unit
        }
        1 -> EffectDisposer(state, 1)
        2 -> {
            state.verified.value = p1 as Boolean
            Unit
        }
        3 -> {
            state.busy.value = p1 as Boolean
            Unit
        }
        4 -> {
            state.ready.value = p1 as Boolean
            Unit
        }
        else -> {
            // Any kind other than 0 to 4 lands here and sets signedIn.
            state.signedIn.value = p1 as Boolean
            Unit
        }
    }
}
