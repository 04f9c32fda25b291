/*
 * Restart lambda that replays one of two composable calls, selected by mode. Each constructor
 * records one call's arguments in the generic fields and sets mode. invoke then repeats that call
 * with the Composer it receives. Mode 0 calls DarkFramePlayer.show with string arguments. Mode 1
 * calls AuthFormContainer with a window size, scroll state, elevation and content lambda. Each
 * branch casts the Object fields back to the types its constructor stored.
 */
package app.constellation;

import app.onboarding2.AuthFormContainerKt;
import app.onboarding2.UniWindowSize;

import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda that re-invokes one of two composables with the captured arguments.
 */
public final class ComposeInvoker implements Function2 {
    public final Modifier modifier;
    public final Object lambda;
    public final int changedFlagsA;
    public final Object content;
    public final Object scrollState;
    public final float fraction;
    public final int changedFlagsB;
    /**
     * Set to 0 by the String constructor and to 1 by the UniWindowSize constructor; invoke sends
     * every non-zero value to the AuthFormContainer branch.
     */
    public final int mode;

    public ComposeInvoker(Modifier.Companion modifier, String content, String scrollState, String lambda, float fraction, int changedFlagsA, int changedFlagsB) {
        this.mode = 0;
        this.modifier = modifier;
        this.content = content;
        this.scrollState = scrollState;
        this.lambda = lambda;
        this.fraction = fraction;
        this.changedFlagsA = changedFlagsA;
        this.changedFlagsB = changedFlagsB;
    }

    public ComposeInvoker(Modifier modifier, UniWindowSize content, ScrollState scrollState, float elevationDp, ComposableLambda lambda, int changedFlagsA, int changedFlagsB) {
        this.mode = 1;
        this.modifier = modifier;
        this.content = content;
        this.scrollState = scrollState;
        this.fraction = elevationDp;
        this.lambda = lambda;
        this.changedFlagsA = changedFlagsA;
        this.changedFlagsB = changedFlagsB;
    }

    @Override
    public final Object invoke(Object param1, Object param2) {
        int mode = this.mode;
        Composer composer = (Composer) param1;
        // Throws NullPointerException when the second argument is null; its value is otherwise
        // unused.
        param2.getClass();
        switch (mode) {
            case 0:
                // Mode 0 treats changedFlagsB as the changed mask, with bit 0 set before
                // updateChangedFlags, and passes changedFlagsA through as an ordinary argument.
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlagsB | 1);
                float fraction = this.fraction;
                int changedFlagsA = this.changedFlagsA;
                DarkFramePlayer.show((Modifier.Companion) modifier, (String) content, (String) scrollState, (String) lambda, fraction, changedFlagsA, composer, changed);
                return Unit.INSTANCE;
            default:
                // Mode 1 uses the flag fields the other way round from mode 0: changedFlagsA
                // becomes the changed mask and changedFlagsB is the final argument. A constructor
                // call with the two swapped would corrupt recomposition.
                int changed2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlagsA | 1);
                ComposableLambda lambda = (ComposableLambda) this.lambda;
                int changedFlagsB = this.changedFlagsB;
                AuthFormContainerKt.AuthFormContainer(modifier, (UniWindowSize) content, (ScrollState) scrollState, this.fraction, lambda, composer, changed2, changedFlagsB);
                return Unit.INSTANCE;
        }
    }
}
