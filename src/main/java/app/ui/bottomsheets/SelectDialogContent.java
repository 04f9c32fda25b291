/*
 * Captures the arguments of one UniBottomSheetWithIconRes call and replays that call when it is
 * invoked with a Composer. It matches the image-vector variant except that an int, selectedIndex,
 * takes the third position. flagsA and flagsB become changed masks through updateChangedFlags,
 * with bit 0 of flagsA set first, and flagsC is forwarded as given.
 */
package app.ui.bottomsheets;

import ui.components.AlertSeverity;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class SelectDialogContent implements Function2 {

    public final String title;
    public final String text;
    /**
     * This is passed straight through in third position. invoke does no range check on it.
     */
    public final int selectedIndex;
    public final String confirmLabel;
    public final Function0 onConfirm;
    public final Modifier modifier;
    public final AlertSeverity colors;
    public final float weight;
    public final boolean enabled;
    public final long timeout;
    public final String dismissLabel;
    public final Function0 onDismiss;
    public final int flagsA;
    public final int flagsB;
    public final int flagsC;

    public SelectDialogContent(
            String title,
            String text,
            int selectedIndex,
            String confirmLabel,
            Function0 onConfirm,
            Modifier modifier,
            AlertSeverity colors,
            float weight,
            boolean enabled,
            long timeout,
            String dismissLabel,
            Function0 onDismiss,
            int flagsA,
            int flagsB,
            int flagsC
    ) {
        this.title = title;
        this.text = text;
        this.selectedIndex = selectedIndex;
        this.confirmLabel = confirmLabel;
        this.onConfirm = onConfirm;
        this.modifier = modifier;
        this.colors = colors;
        this.weight = weight;
        this.enabled = enabled;
        this.timeout = timeout;
        this.dismissLabel = dismissLabel;
        this.onDismiss = onDismiss;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
        this.flagsC = flagsC;
    }

    @Override
    public final Object invoke(Object a, Object b) {
        Composer composer = (Composer) a;
        ((Number)b).intValue();
        // The int in b is unboxed and discarded, and only the stored masks count. ORing 1 into
        // flagsA sets Compose's force bit. For example, flagsA 4 becomes 5 before
        // updateChangedFlags adjusts it.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.flagsA | 1);
        int c = RecomposeScopeImplKt.updateChangedFlags(this.flagsB);
        // The argument order must match UniBottomSheetWithIconRes. The composer follows onDismiss,
        // then come the two adjusted masks and the raw flagsC last.
        UniBottomSheetKt.UniBottomSheetWithIconRes(this.title, this.text, this.selectedIndex, this.confirmLabel, this.onConfirm, this.modifier, this.colors, this.weight, this.enabled, this.timeout, this.dismissLabel, this.onDismiss, composer, flags, c, this.flagsC);
        return Unit.INSTANCE;
    }

}
