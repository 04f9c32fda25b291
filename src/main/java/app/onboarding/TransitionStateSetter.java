/*
 * Callback that sets the target of a captured MutableTransitionState to a Boolean chosen by the
 * variant, and leaves the current state for the transition to move. Calling it again once the
 * target is already set changes nothing further.
 */
package app.onboarding;

import androidx.compose.animation.core.MutableTransitionState;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class TransitionStateSetter implements Function0 {
    public final int variant;
    public final MutableTransitionState targetState;

    public TransitionStateSetter(MutableTransitionState transitionState, int i) {
        this.variant = i;
        this.targetState = transitionState;
    }

    @Override
    public final Object invoke() {
        Boolean bool;
        MutableTransitionState transitionState = this.targetState;
        // Variants 1 and 3 target true; 0, 2 and every other value target false.
        switch (this.variant) {
            case 0: 
                bool = Boolean.FALSE;
                break;
            case 1: 
                bool = Boolean.TRUE;
                break;
            case 2: 
                bool = Boolean.FALSE;
                break;
            case 3: 
                bool = Boolean.TRUE;
                break;
            default: 
                bool = Boolean.FALSE;
                break;
        }
        transitionState.setTargetState(bool);
        return Unit.INSTANCE;
    }
}
