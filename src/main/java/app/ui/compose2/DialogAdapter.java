/*
 * Keeps one object, two floats and a change mask so Compose can repeat one of three composable
 * calls. invoke switches on kind: kinds 0 and 1 rebuild the mask and return Unit, while any other
 * kind casts content to Function2 and returns whatever f returns.
 */
package app.ui.compose2;

import androidx.compose.material3.AlertDialogKt;
import androidx.compose.material3.SheetState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function2;
import ui.buttons.PillButtonConfig;
import ui.buttons.PillButtons;
import kotlin.Unit;

// Restart lambda for composables taking one captured object and two float values; kind selects the composable.
public final class DialogAdapter implements Function2 {
    /**
     * content is cast per kind: SheetState for 0, PillButtonConfig for 1 and Function2 for 2.
     */
    public final Object content;
    public final float first;
    public final float second;
    public final int changedBits;
    public final int kind;

    /**
     * General form; kind and content must agree, since invoke casts content by kind.
     */
    public DialogAdapter(float first, float second, int changedBits, int kind, Object content) {
        super();
        this.kind = kind;
        this.content = content;
        this.first = first;
        this.second = second;
        this.changedBits = changedBits;
    }

    /**
     * Sets kind 2 directly, the only kind whose arguments are typed here.
     */
    public DialogAdapter(float first, float second, Function2 content, int changedBits) {
        super();
        this.kind = 2;
        this.first = first;
        this.second = second;
        this.content = content;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) object;
                ((Integer) object2).intValue();
                // OR with 1 sets bit 0 before normalising, so changedBits 0 becomes 1; case 1
                // repeats this.
                int i = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                HomeTourSheetContentKt.tourSheet((SheetState) this.content, this.first, this.second, composer, i);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) object;
                ((Integer) object2).intValue();
                int i2 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                PillButtons.PillButtonItem((PillButtonConfig) this.content, this.first, this.second, composer, i2);
                return Unit.INSTANCE;
            }
        }
        // Reached for kind 2 and any other unmatched kind; the Integer is unboxed and passed with
        // the raw changedBits, without the mask step.
        Composer composer = (Composer) object;
        int i3 = (Integer) object2;
        Function2 twoArgFunctionM = (Function2) this.content;
        int i4 = this.changedBits;
        return AlertDialogKt.f(this.first, this.second, twoArgFunctionM, i4, composer, i3);
    }


}
