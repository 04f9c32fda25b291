/*
 * Restart callback for two onboarding composables that each take a payload and a float. Kind 0
 * redraws TextColumn with a ButtonContent; any other kind redraws TipIcon with a Tip.
 */
package app.onboarding5;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import envision.calibration.content.ButtonContent;
import envision.calibration.content.Tip;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScreenContentLambda implements Function2 {
    public final Object data;
    public final int kind;
    public final float weight;
    public final int changedFlags;

    /**
     * Argument order differs from field order: the third argument is the changed flags and the
     * fourth is the kind. For example, new ScreenContentLambda(tip, 0.5f, flags, 1) draws a tip
     * icon.
     */
    public ScreenContentLambda(Object obj, float f, int i, int i2) {
        this.kind = i2;
        this.data = obj;
        this.weight = f;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                float f = this.weight;
                OnboardingStepViewKt.TextColumn((ButtonContent) this.data, f, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                float f2 = this.weight;
                OnboardingStepViewKt.TipIcon((Tip) this.data, f2, composer, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
