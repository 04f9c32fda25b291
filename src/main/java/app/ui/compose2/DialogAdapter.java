package app.ui.compose2;

import androidx.compose.material3.AlertDialogKt;
import androidx.compose.material3.SheetState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.compose.lambda2.TwoArgFunction;
import ui.buttons.PillButtonConfig;
import ui.buttons.PillButtons;
import app2.UnitValue;

// Restart lambda for composables taking one captured object and two float values; kind selects the composable.
public final class DialogAdapter implements TwoArgFunction {
    /**
     * content is cast per kind: SheetState for 0, PillButtonConfig for 1 and TwoArgFunction for 2.
     */
    public final Object content;
    public final float first;
    public final float second;
    public final int changedBits;
    public final int kind;

    /**
     * This constructor serves kinds 0 and 1. Kind 2 has its own constructor.
     */
    public DialogAdapter(float first, float second, int changedBits, int kind, Object content) {
        super();
        this.kind = kind;
        this.content = content;
        this.first = first;
        this.second = second;
        this.changedBits = changedBits;
    }

    public DialogAdapter(float first, float second, TwoArgFunction content, int changedBits) {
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
                int i = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                HomeTourSheetContentKt.tourSheet((SheetState) this.content, this.first, this.second, composer, i);
                return UnitValue.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) object;
                ((Integer) object2).intValue();
                int i2 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                PillButtons.PillButtonItem((PillButtonConfig) this.content, this.first, this.second, composer, i2);
                return UnitValue.INSTANCE;
            }
        }
        // Kind 2 and any other kind reach AlertDialogKt.f. It receives the stored mask raw plus
        // the incoming int, whereas kinds 0 and 1 force bit 0 and ignore the incoming int.
        Composer composer = (Composer) object;
        int i3 = (Integer) object2;
        TwoArgFunction twoArgFunctionM = (TwoArgFunction) this.content;
        int i4 = this.changedBits;
        return AlertDialogKt.f(this.first, this.second, twoArgFunctionM, i4, composer, i3);
    }


}
