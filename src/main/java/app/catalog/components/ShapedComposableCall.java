/*
 * Stores a text, a rounded corner shape and a click callback, and calls one of two
 * LocationStateViews buttons with them when invoked with a Composer. The constructor's variant
 * picks the button. Both paths set bit 1 of the changed mask and pass it through
 * updateChangedFlags.
 */
package app.catalog.components;

import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function2;

public final class ShapedComposableCall implements Function2 {
    // 0 restarts LocationStateViews.SecondaryButton, any other value LocationStateViews.PrimaryButton
    public final int variant;
    public final String text;
    public final RoundedCornerShape shape;
    public final Function0 onClick;
    public final int changed;

    public ShapedComposableCall(String text, RoundedCornerShape shape, Function0 onClick, int changed, int variant) {
        this.variant = variant;
        this.text = text;
        this.shape = shape;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int variant = this.variant;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (variant) {
            case 0: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                LocationStateViews.SecondaryButton(this.text, this.shape, this.onClick, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            // Any variant other than 0, negatives included, ends up here.
            default: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                LocationStateViews.PrimaryButton(this.text, this.shape, this.onClick, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
