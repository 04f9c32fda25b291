/*
 * Stores the arguments of one DebugComponents.ControlsRow call and repeats that call, with a
 * freshly built change mask, each time Compose invokes this object.
 */
package app.debug2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.functions.Function0;

public final class ExpandableSectionContent implements Function2 {
    public final boolean expanded;
    public final Function0 onExpand;
    public final Function0 onCollapse;
    /**
     * Handed to ControlsRow as a double without change.
     */
    public final double alpha;
    public final Function1 onChange;
    public final int changedFlags;

    public ExpandableSectionContent(boolean expanded, Function0 onExpand, Function0 onCollapse, double alpha, Function1 onChange, int changedFlags) {
        this.expanded = expanded;
        this.onExpand = onExpand;
        this.onCollapse = onCollapse;
        this.alpha = alpha;
        this.onChange = onChange;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object $composer, Object $changed) {
        Composer composer = (Composer) $composer;
        ((Number) $changed).intValue();
        // The mask is changedFlags with bit 0 set, passed through updateChangedFlags; the incoming
        // changed value is only unboxed and otherwise ignored.
        int $changedx = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 0x1);
        DebugComponents.ControlsRow(this.expanded, this.onExpand, this.onCollapse, this.alpha, this.onChange, composer, $changedx);
        return Unit.INSTANCE;
    }
}
