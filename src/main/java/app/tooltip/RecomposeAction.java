/*
 * Compose lambda that calls one of two composables again with a stored int and modifier. Kind 0
 * calls UniHelpOverlay.renderOverlay, and any other kind calls
 * ObservationCountersKt.FrameCountCapsule. The constructor takes value and changed before kind,
 * and callers must pass them in that order.
 */
package app.tooltip;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import observation.ui.components.ObservationCountersKt;

public final class RecomposeAction implements Function2 {
    public final int kind;
    public final int value;
    public final Modifier.Companion modifier;
    public final int changed;

    public RecomposeAction(int value, int changed, int kind, Modifier.Companion modifier) {
        this.value = value;
        this.kind = kind;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Integer) p2).intValue();
        switch (this.kind) {
            case 0:
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                UniHelpOverlay.renderOverlay(this.value, this.modifier, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ObservationCountersKt.FrameCountCapsule(this.value, this.modifier, composer, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
