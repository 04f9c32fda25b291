/*
 * Restart callback that redraws the onboarding content view from fourteen captured values. These
 * are an item list, an index, four booleans, a progress float, three no-argument callbacks, two
 * one-argument callbacks and two changed-flag words. invoke forwards them to
 * EnvisionOnboardingViewKt.contentView in constructor order, followed by the composer and both
 * flag words.
 */
package app.onboarding5;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class ScreenSectionLambda implements Function2 {
    /**
     * Two flag words are kept because contentView takes its changed flags as two separate ints
     * after the composer, A first and then B.
     */
    public final int changedFlagsA;
    public final int changedFlagsB;
    public final boolean enabled;
    public final Function1 leadingAction;
    public final List items;
    public final int index;
    public final boolean expanded;
    public final boolean selected;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final Function0 onDismiss;
    public final boolean visible;
    public final float progress;
    public final Function1 trailingAction;

    /**
     * Constructor parameter order matches the argument order of contentView, not the field
     * declaration order. Keep both in step when adding or moving a parameter.
     */
    public ScreenSectionLambda(List list, int index, boolean enabled, boolean visible, float progress, Function0 function0, Function0 function02, Function0 onDismiss, boolean selected, boolean expanded, Function1 leadingAction, Function1 trailingAction, int changedFlagsA, int changedFlagsB) {
        this.items = list;
        this.index = index;
        this.enabled = enabled;
        this.visible = visible;
        this.progress = progress;
        this.onClick = function0;
        this.onLongClick = function02;
        this.onDismiss = onDismiss;
        this.selected = selected;
        this.expanded = expanded;
        this.leadingAction = leadingAction;
        this.trailingAction = trailingAction;
        this.changedFlagsA = changedFlagsA;
        this.changedFlagsB = changedFlagsB;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Only the first word gets the forced-recomposition bit. The second word goes through
        // updateChangedFlags without it.
        int i = this.changedFlagsA | 1;
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(i);
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlagsB);
        List list = this.items;
        int i2 = this.index;
        boolean z = this.enabled;
        boolean z2 = this.visible;
        float f = this.progress;
        Function0 function0 = this.onClick;
        Function0 function02 = this.onLongClick;
        Function0 function03 = this.onDismiss;
        boolean z3 = this.selected;
        boolean z4 = this.expanded;
        Function1 oneArgFunction = this.leadingAction;
        EnvisionOnboardingViewKt.contentView(list, i2, z, z2, f, function0, function02, function03, z3, z4, oneArgFunction, this.trailingAction, composer, updateChangedFlags, updateChangedFlags2);
        return Unit.INSTANCE;
    }
}
