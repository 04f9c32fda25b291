/*
 * Restart callback that re-invokes one of two onboarding composables with the arguments it
 * captured. The constructor used sets kind, and invoke switches on it. Kind 0 calls StaggeredText
 * with the id and a composable lambda; kind 1 calls InlineTip with a Tip and the id.
 */
package app.onboarding5;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;

import envision.calibration.content.Tip;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableWrapperLambda implements Function2 {
    /**
     * Holds a ComposableLambda for kind 0 and a Tip for kind 1. The cast in invoke relies on each
     * constructor pairing the matching kind with its content type.
     */
    public final Object content;
    public final int id;
    public final int changedFlags;
    public final int kind;

    public ComposableWrapperLambda(int i, int i2, ComposableLambda composableLambda) {
        this.kind = 0;
        this.id = i;
        this.content = composableLambda;
        this.changedFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Composer composer = (Composer) obj;
        Integer num = (Integer) obj2;
        switch (i) {
            case 0:
                // The Integer argument is only checked for null; its value plays no part in the
                // call.
                num.getClass();
                int i2 = this.changedFlags;
                // OR-ing 1 sets the lowest changed bit, which Compose reads as a forced
                // recomposition, before the runtime adapts the flags for this call.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(i2 | 1);
                int i3 = this.id;
                OnboardingStepViewKt.StaggeredText(i3, (ComposableLambda) this.content, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                num.intValue();
                int i4 = this.changedFlags;
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(i4 | 1);
                int i5 = this.id;
                OnboardingStepViewKt.InlineTip((Tip) this.content, i5, composer, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }

    public ComposableWrapperLambda(Tip tip, int i, int i2) {
        this.kind = 1;
        this.content = tip;
        this.id = i;
        this.changedFlags = i2;
    }
}
