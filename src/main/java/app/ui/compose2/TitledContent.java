/*
 * Stores the arguments of one OfflineArticleAlert call in a Function2, so the alert can be drawn
 * again from a Composer. invoke passes the three strings, the size and both callbacks in
 * constructor order, and hands on the stored changed mask with bit 0 set.
 */
package app.ui.compose2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.functions.Function0;

public final class TitledContent implements Function2 {
    public final String title;
    public final String message;
    public final String detail;
    /**
     * A long passed to the alert as given; nothing here checks its range or sign.
     */
    public final long size;
    public final Function0 onConfirm;
    public final Function0 onDismiss;
    public final int changedFlags;

    public TitledContent(String title, String message, String detail, long size, Function0 onConfirm, Function0 onDismiss, int changedFlags) {
        this.title = title;
        this.message = message;
        this.detail = detail;
        this.size = size;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        Composer composer = (Composer) composerValue;
        ((Integer) changedValue).intValue();
        // For example, a stored mask of 0 becomes 1 before updateChangedFlags.
        int changedFlags = this.changedFlags | 1;
        OfflineArticleButtonKt.OfflineArticleAlert(this.title, this.message, this.detail, this.size, this.onConfirm, this.onDismiss, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags));
        return Unit.INSTANCE;
    }
}
