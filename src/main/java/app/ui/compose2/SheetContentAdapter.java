/*
 * Keeps two objects, two floats and a change mask so Compose can repeat one of two composable
 * calls. Each constructor fixes kind and the slot order. invoke casts the slots back, rebuilds the
 * mask and calls the home tour sheet content for kind 0 or the glow circle for any other kind.
 */
package app.ui.compose2;

import androidx.compose.material3.SheetState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;

import java.util.ArrayList;

import kotlin.jvm.functions.Function2;
import app.glow.GlowEffectKt;
import kotlin.Unit;

/**
 * Restart lambda for composables taking two captured objects and two float values; kind selects the composable.
 */
public final class SheetContentAdapter implements Function2 {
    /**
     * SheetState for kind 0, ArrayList for kind 1.
     */
    public final Object first;
    public final float top;
    public final float bottom;
    /**
     * ComposableLambda for kind 0, Modifier for kind 1.
     */
    public final Object second;
    public final int changedBits;
    public final int kind;

    public SheetContentAdapter(SheetState first, float top, float bottom, ComposableLambda second, int changedBits) {
        super();
        this.kind = 0;
        this.first = first;
        this.top = top;
        this.bottom = bottom;
        this.second = second;
        this.changedBits = changedBits;
    }

    /**
     * Takes the list first and the Modifier second, then the two floats, the same order
     * drawGlowCircle receives them in.
     */
    public SheetContentAdapter(ArrayList first, Modifier second, float top, float bottom, int changedBits) {
        super();
        this.kind = 1;
        this.first = first;
        this.second = second;
        this.top = top;
        this.bottom = bottom;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) object;
                ((Integer) object2).getClass();
                // OR with 1 sets bit 0 before normalising, so changedBits 8 becomes 9; the other
                // branch does the same.
                int i = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                float f = this.bottom;
                ComposableLambda composableLambda = (ComposableLambda) this.second;
                HomeTourSheetContentKt.homeTourSheetContent((SheetState) this.first, this.top, f, composableLambda, composer, i);
                return Unit.INSTANCE;
            }
        }
        // Any kind other than 0 lands here, and the two constructors only give 1.
        Composer composer = (Composer) object;
        ((Integer) object2).getClass();
        int i2 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
        ArrayList arrayList = (ArrayList) this.first;
        float f2 = this.top;
        float f3 = this.bottom;
        GlowEffectKt.drawGlowCircle(arrayList, (Modifier) this.second, f2, f3, composer, i2);
        return Unit.INSTANCE;
    }
}
