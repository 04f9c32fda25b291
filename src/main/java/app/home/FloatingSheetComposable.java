/*
 * Captures the arguments of one HomeLeadingPillsOverlay.HomeLeadingPills call and replays that
 * call when it is invoked with a Composer. Values are passed on by position, not by field name.
 * The constructor order, the field order and the argument order of HomeLeadingPills must therefore
 * stay in step.
 */
package app.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class FloatingSheetComposable implements Function2 {
    public final HomeSheetLayout $height;
    public final SheetHeight $modifier;
    public final DownloadAllContinuation $style;
    public final boolean $collapsedHeight;
    public final HomeSheetDefault $visible;
    public final float $sheetHeight;
    public final float $toolbarOpacity;
    public final float $safeAreaBottomInset;
    public final ComposableLambda $content;
    public final int $$changed;

    public FloatingSheetComposable(HomeSheetLayout homeSheetLayout, SheetHeight sheetHeight, DownloadAllContinuation downloadAllContinuation, boolean z, HomeSheetDefault homeSheetDefault, float f, float f2, float f3, ComposableLambda content, int i) {
        this.$height = homeSheetLayout;
        this.$modifier = sheetHeight;
        this.$style = downloadAllContinuation;
        this.$collapsedHeight = z;
        this.$visible = homeSheetDefault;
        this.$sheetHeight = f;
        this.$toolbarOpacity = f2;
        this.$safeAreaBottomInset = f3;
        this.$content = content;
        this.$$changed = i;
    }

    /**
     * The incoming changed value is read and then dropped. The flags passed on come from the
     * stored $$changed with bit 0 set before updateChangedFlags, so a stored 6 goes in as 7. Unit
     * is returned because the replayed call gives nothing back.
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composer2 = (Composer) composer;
        ((Integer) changed).intValue();
        HomeSheetLayout effectiveOffsetX = this.$height;
        SheetHeight sheetHeight = this.$modifier;
        DownloadAllContinuation style = this.$style;
        boolean collapsedHeight = this.$collapsedHeight;
        HomeSheetDefault dragHandleColor = this.$visible;
        float sheetHeight2 = this.$sheetHeight;
        float toolbarOpacity = this.$toolbarOpacity;
        float safeAreaBottomInset = this.$safeAreaBottomInset;
        ComposableLambda content = this.$content;
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        HomeLeadingPillsOverlay.HomeLeadingPills(effectiveOffsetX, sheetHeight, style, collapsedHeight, dragHandleColor, sheetHeight2, toolbarOpacity, safeAreaBottomInset, content, composer2, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
