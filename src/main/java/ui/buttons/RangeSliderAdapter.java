/*
 * Captures the arguments of one of two composable calls so that invoke can repeat it with a
 * Composer: kind 0 calls SizedButtonKt.SizedButton, and kind 1 calls
 * AltitudePickerKt.AltitudePicker. The fields range, value, style and modifier are untyped slots
 * whose meaning depends on kind, so each branch casts them back to what its constructor stored.
 * Both branches only unbox the incoming integer, and both pass on the stored flags with the low
 * bit set.
 */
package ui.buttons;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.ui3.AltitudePickerKt;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class RangeSliderAdapter implements Function2 {
    // Selects which composable is recomposed by invoke
    public final int kind;
    /**
     * width and height are used by both kinds. Kind 1 passes them first, while kind 0 passes them
     * after the four slots.
     */
    public final float width;
    public final float height;
    public final int changedFlags;
    public final Object range;
    public final Object style;
    public final Object value;
    public final Object modifier;

    /**
     * Kind 1: range and value are boxed Floats, and style and modifier are the two Function1
     * callbacks, passed in that order.
     */
    public RangeSliderAdapter(final float width, final float height, final Float range, final Float value, final Function1 style, final Function1 modifier, final int changedFlags) {
        this.kind = 1;
        this.width = width;
        this.height = height;
        this.range = range;
        this.value = value;
        this.style = style;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    /**
     * For kind 0, range holds the String, value the Function0, style the Modifier and modifier the
     * LoadState, matching the argument order of SizedButton.
     */
    public RangeSliderAdapter(final String range, final Function0 value, final Modifier style, final LoadState modifier, final float width, final float height, final int changedFlags) {
        this.kind = 0;
        this.range = range;
        this.value = value;
        this.style = style;
        this.modifier = modifier;
        this.width = width;
        this.height = height;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final int kind = this.kind;
        final Composer composer = (Composer)o;
        switch (kind) {
            case 0: {
                ((Integer)o2).getClass();
                SizedButtonKt.SizedButton((String)this.range, (Function0)this.value, (Modifier)this.style, (LoadState)this.modifier, this.width, this.height, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 0x1));
                return Unit.INSTANCE;
            }
            // Any kind other than 0 lands here. Only the Float-based constructor sets another
            // kind, so these casts match what it stored.
            default: {
                ((Integer)o2).getClass();
                AltitudePickerKt.AltitudePicker(this.width, this.height, (Float)this.range, (Float)this.value, (Function1)this.style, (Function1)this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 0x1));
                return Unit.INSTANCE;
            }
        }
    }
}
