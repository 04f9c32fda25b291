/*
 * Stores the arguments of one UniBottomSheetPasswordDevice call so that Compose can repeat that
 * call when the scope restarts. invoke takes the Composer from its first argument, builds a
 * changed mask from the stored flags, and passes every other stored value through unchanged.
 */
package app.ui.bottomsheets;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/**
 * Every field is final and set only in the constructor, so each replay uses the same label,
 * callbacks, modifier, tag, enabled state and timeout.
 */
public final class ActionLambda implements Function2 {
    public final String label;
    public final Function2 content;
    public final Function0 onClick;
    public final Modifier.Companion companion;
    public final String tag;
    public final boolean enabled;
    public final long timeout;
    public final int flags;

    public ActionLambda(String label, Function2 content, Function0 onClick, Modifier.Companion companion, String tag, boolean enabled, long timeout, int flags) {
        this.label = label;
        this.content = content;
        this.onClick = onClick;
        this.companion = companion;
        this.tag = tag;
        this.enabled = enabled;
        this.timeout = timeout;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object a, Object b) {
        Composer composer = (Composer) a;
        ((Number)b).intValue();
        // The incoming int in b is unboxed and then ignored. The mask comes from the stored flags
        // with bit 0, Compose's force bit, set first. For example, flags 0 becomes 1 before
        // updateChangedFlags adjusts it.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        boolean enabled = this.enabled;
        long timeout = this.timeout;
        UniBottomSheetPasswordDeviceKt.UniBottomSheetPasswordDevice(this.label, this.content, this.onClick, this.companion, this.tag, enabled, timeout, composer, flags);
        return Unit.INSTANCE;
    }

}
