/*
 * Captures the arguments of one UniBottomSheet call and replays that call when it is invoked with
 * a Composer. Two ComposableLambda fields, icon and body, are stored and forwarded without being
 * called here, so the callee decides whether and where to compose them. flagsA, with bit 0 set,
 * and flagsB go through updateChangedFlags, while flagsC is passed unchanged.
 */
package app.ui.bottomsheets;

import ui.components.AlertSeverity;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class TextDialogContent implements Function2 {

    public final String title;
    public final String text;
    public final String confirmLabel;
    public final Function0 onConfirm;
    public final Modifier modifier;
    public final ComposableLambda icon;
    public final AlertSeverity colors;
    public final float weight;
    public final boolean enabled;
    public final long timeout;
    public final String dismissLabel;
    public final Function0 onDismiss;
    /**
     * body is stored after onDismiss and must be forwarded in that same spot, just before the
     * composer.
     */
    public final ComposableLambda body;
    public final int flagsA;
    public final int flagsB;
    public final int flagsC;

    public TextDialogContent(
            String title,
            String text,
            String confirmLabel,
            Function0 onConfirm,
            Modifier modifier,
            ComposableLambda icon,
            AlertSeverity colors,
            float weight,
            boolean enabled,
            long timeout,
            String dismissLabel,
            Function0 onDismiss,
            ComposableLambda body,
            int flagsA,
            int flagsB,
            int flagsC
    ) {
        this.title = title;
        this.text = text;
        this.confirmLabel = confirmLabel;
        this.onConfirm = onConfirm;
        this.modifier = modifier;
        this.icon = icon;
        this.colors = colors;
        this.weight = weight;
        this.enabled = enabled;
        this.timeout = timeout;
        this.dismissLabel = dismissLabel;
        this.onDismiss = onDismiss;
        this.body = body;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
        this.flagsC = flagsC;
    }

    @Override
    public final Object invoke(Object a, Object b) {
        Composer composer = (Composer) a;
        ((Number)b).intValue();
        // The int in b is unboxed and ignored. The masks come from the stored fields. Setting bit
        // 0 forces the replay, so flagsA 2 becomes 3 before updateChangedFlags runs.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.flagsA | 1);
        int c = RecomposeScopeImplKt.updateChangedFlags(this.flagsB);
        // The argument order must match UniBottomSheet. icon sits between modifier and colors, and
        // body comes just before the composer and the three masks.
        UniBottomSheetKt.UniBottomSheet(this.title, this.text, this.confirmLabel, this.onConfirm, this.modifier, this.icon, this.colors, this.weight, this.enabled, this.timeout, this.dismissLabel, this.onDismiss, this.body, composer, flags, c, this.flagsC);
        return Unit.INSTANCE;
    }
}
