/*
 * Holds the arguments of a composable call so that the Compose runtime can run it again as a
 * two-argument function taking the Composer and an integer. Kind 0 re-enters ActiveSheetContent
 * and every other kind re-enters HomeSheetPresenter, each with the stored sheet, content lambda
 * and flags.
 */
package app.actions;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function2;
import app.home.HomeScreen;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class RecomposeAction implements Function2 {
    public final Function0 content;
    public final int flags;
    public final int kind;
    public final ActiveSheet modifier;

    public RecomposeAction(ActiveSheet activeSheet, Function0 function0, int i, int i2) {
        this.kind = i2;
        this.modifier = activeSheet;
        this.content = function0;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                // ORs 1 into the saved flags before updateChangedFlags adjusts them for the re-run
                // call, e.g. saved flags 4 become 5.
                ActionHandler.ActiveSheetContent(this.modifier, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 1:
                HomeScreen.HomeSheetPresenter(this.modifier, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 2:
                HomeScreen.HomeSheetPresenter(this.modifier, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            default:
                HomeScreen.HomeSheetPresenter(this.modifier, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
        }
    }
}
