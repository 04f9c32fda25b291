/*
 * Restart callback that redraws persistentImageLayer with a captured onboarding step, a count, two
 * scale floats, an enabled flag and a threshold, all passed in constructor order.
 */
package app.onboarding5;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import envision.calibration.content.RalbeNiaOnboardingStep;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScreenValueLambda implements Function2 {
    public final RalbeNiaOnboardingStep model;
    public final int count;
    public final float scaleX;
    public final float scaleY;
    public final boolean enabled;
    public final float threshold;
    public final int changedFlags;

    public ScreenValueLambda(RalbeNiaOnboardingStep ralbeNiaOnboardingStep, int i, float f, float f2, boolean z, float f3, int i2) {
        this.model = ralbeNiaOnboardingStep;
        this.count = i;
        this.scaleX = f;
        this.scaleY = f2;
        this.enabled = z;
        this.threshold = f3;
        this.changedFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Forces recomposition through bit 0 of the captured flags before the runtime rewrites
        // them for this call.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        EnvisionOnboardingViewKt.persistentImageLayer(this.model, this.count, this.scaleX, this.scaleY, this.enabled, this.threshold, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
