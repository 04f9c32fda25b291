package galbetec.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/**
 * Holds every argument of one galbeTecActions call so the same call can be replayed when Compose
 * restarts this scope; the fields are final, so a replay always uses the values captured here.
 */
public final class ParamsComposable implements Function2 {
    public final boolean enabled;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final Function0 onDismiss;
    public final Modifier modifier;
    public final boolean checked;
    public final boolean selected;
    public final String label;
    public final Integer iconRes;
    public final String contentDescription;
    public final boolean expanded;
    public final boolean loading;
    public final boolean visible;
    public final boolean dense;
    public final boolean outlined;
    public final Function0 onConfirm;
    public final int changeFlags;
    public final int changeFlags2;

    public ParamsComposable(boolean enabled, Function0 onClick, Function0 onLongClick, Function0 onDismiss, Modifier modifier, boolean checked, boolean selected, String label, Integer iconRes, String contentDescription, boolean expanded, boolean loading, boolean visible, boolean dense, boolean outlined, Function0 onConfirm, int changeFlags, int changeFlags2) {
        this.enabled = enabled;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.onDismiss = onDismiss;
        this.modifier = modifier;
        this.checked = checked;
        this.selected = selected;
        this.label = label;
        this.iconRes = iconRes;
        this.contentDescription = contentDescription;
        this.expanded = expanded;
        this.loading = loading;
        this.visible = visible;
        this.dense = dense;
        this.outlined = outlined;
        this.onConfirm = onConfirm;
        this.changeFlags = changeFlags;
        this.changeFlags2 = changeFlags2;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Setting bit 0 marks the replay as forced before the flags are adjusted for the restart.
        // Only the first flags word gets this bit.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changeFlags | 1);
        // The second flags word goes through without the force bit.
        int changedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changeFlags2);
        boolean loading = this.loading;
        boolean outlined = this.outlined;
        Function0 onConfirm = this.onConfirm;
        // The argument order must match galbeTecActions exactly: sixteen values, then the
        // composer, then both flag words. The Integer cast just above fails on a null or
        // non-Integer second argument.
        GalbeTecActionsKt.GalbeTecActions(this.enabled, this.onClick, this.onLongClick, this.onDismiss, this.modifier, this.checked, this.selected, this.label, this.iconRes, this.contentDescription, this.expanded, loading, this.visible, this.dense, outlined, onConfirm, composer, changedFlags, changedFlags2);
        return Unit.INSTANCE;
    }
}
