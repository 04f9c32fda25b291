/*
 * One Function2 that replays either QuaratorAlertBadge or LiveButton.gradientIcon, chosen by which
 * constructor built it. The modifier or list shares the subject field, and firstInt and secondInt
 * swap roles between the two forms, so invoke must read them according to kind.
 */
package ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import button.live.LiveButton;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import java.util.List;

public final class SwitchableComposable implements Function2 {
    // Selects which composable the shared fields are passed to.
    public final int kind;
    public final int firstInt;
    public final float size;
    /**
     * Holds a Modifier for kind 0 and a List for kind 1; the cast in invoke depends on that
     * pairing.
     */
    public final Object subject;
    public final int secondInt;

    public SwitchableComposable(Modifier subject, float size, int firstInt, int secondInt) {
        this.kind = 0;
        this.subject = subject;
        this.size = size;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    public SwitchableComposable(float size, List subject, int firstInt, int secondInt) {
        this.kind = 1;
        this.firstInt = firstInt;
        this.size = size;
        this.subject = subject;
        this.secondInt = secondInt;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // For kind 0, firstInt is the changed word and gets bit 0 set, while secondInt
                // goes through as the defaults mask.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.firstInt | 1);
                QuaratorAlertBadgeKt.QuaratorAlertBadge(
                        (Modifier) this.subject,
                        this.size,
                        composer,
                        updateChangedFlags,
                        this.secondInt);
                return Unit.INSTANCE;
            // Any kind other than 0 lands here, and only 1 is ever set. firstInt is now a plain
            // argument to gradientIcon and secondInt is the changed word, so a secondInt of 0
            // becomes updateChangedFlags(1).
            default:
                Composer composer2 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.secondInt | 1);
                LiveButton.gradientIcon(
                        this.firstInt, this.size, (List) this.subject, composer2, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
