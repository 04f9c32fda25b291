/*
 * Action that opens the sheet at a captured peek height: it stores a new HeightLayout built from
 * that height as the sheet content, then sets the sheet-visible flag to true.
 */
package app.home;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class SheetOpenAction implements Function0 {
    public final /* synthetic */ float $peekHeightPx;
    public final /* synthetic */ MutableState $sheetContentState$delegate;
    public final /* synthetic */ MutableState $sheetVisibleState$delegate;

    public SheetOpenAction(float f, MutableState sheetContentState, MutableState sheetVisibleState) {
        this.$peekHeightPx = f;
        this.$sheetContentState$delegate = sheetContentState;
        this.$sheetVisibleState$delegate = sheetVisibleState;
    }

    @Override
    public final Object invoke() {
        // A new HeightLayout is built on each call, and the content is written before the visible
        // flag.
        this.$sheetContentState$delegate.setValue(new HeightLayout(this.$peekHeightPx));
        this.$sheetVisibleState$delegate.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
