/*
 * Captures the twelve arguments of TourPlayer.header plus two change masks, so that invoke can
 * repeat the call with the Composer it receives. The int passed to invoke is unboxed and ignored.
 * Both masks go through RecomposeScopeImplKt.updateChangedFlags, but only changedFlags first gets
 * its low bit set. invoke returns Unit.
 */
package app.ui.compose2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import device.JobType;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class ScreenContent implements Function2 {
    public final String title;
    public final List items;
    public final int index;
    public final boolean enabledFlag;
    public final boolean checkedFlag;
    public final boolean selected;
    public final JobType content;
    public final Function1 onValueChange;
    public final Function0 onCancel;
    public final boolean visible;
    public final boolean closeOnClick;
    public final Function0 onConfirm;
    public final int changedFlags;
    /**
     * Normalised by updateChangedFlags without the low bit that changedFlags receives.
     */
    public final int changedFlags2;

    public ScreenContent(String title, List items, int index, boolean enabledFlag, boolean checkedFlag, boolean selected, JobType content, Function1 onValueChange, Function0 onCancel, boolean visible, boolean closeOnClick, Function0 onConfirm, int changedFlags, int changedFlags2) {
        this.title = title;
        this.items = items;
        this.index = index;
        this.enabledFlag = enabledFlag;
        this.checkedFlag = checkedFlag;
        this.selected = selected;
        this.content = content;
        this.onValueChange = onValueChange;
        this.onCancel = onCancel;
        this.visible = visible;
        this.closeOnClick = closeOnClick;
        this.onConfirm = onConfirm;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(Object composer, Object i) {
        ((Integer) i).intValue();
        // Fields are passed in constructor order. The runs of booleans (enabledFlag, checkedFlag,
        // selected, and visible, closeOnClick) would accept a swap without a compile error, so
        // keep both lists aligned with header's parameters.
        TourPlayer.header(this.title, this.items, this.index, this.enabledFlag, this.checkedFlag, this.selected, this.content, this.onValueChange, this.onCancel, this.visible, this.closeOnClick, this.onConfirm, (Composer)composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2));
        return Unit.INSTANCE;
    }
}
