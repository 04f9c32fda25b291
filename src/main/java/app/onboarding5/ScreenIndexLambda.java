/*
 * Restart callback that redraws the onboarding bottom bar with the two captured integers, passed
 * in the order they were given to the constructor.
 */
package app.onboarding5;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScreenIndexLambda implements Function2 {
    public final int changedFlags;
    public final int first;
    public final int second;

    public ScreenIndexLambda(int i, int i2, int i3) {
        this.first = i;
        this.second = i2;
        this.changedFlags = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Bit 0 forces the redraw, after which updateChangedFlags adapts the flags for this call.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        EnvisionOnboardingViewKt.bottomBar(this.first, this.second, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
