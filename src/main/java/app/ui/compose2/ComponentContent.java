/*
 * Holds the arguments of one of six composable calls so that the call can be made again with a new
 * Composer. Each constructor fixes variant and spreads its arguments over shared Object fields.
 * invoke(composer, i) switches on variant, casts the fields back and calls the matching function.
 * A field's type therefore depends on which constructor ran, and any cast outside the matching
 * case throws ClassCastException. Variants 0, 1 and 5 ignore i and return Unit; variants 2, 3 and
 * 4 forward i and return whatever the callee returns.
 */
package app.ui.compose2;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.material3.CheckboxColors;
import androidx.compose.material3.CheckboxKt;
import androidx.compose.material3.SliderColors;
import androidx.compose.material3.SliderKt;
import androidx.compose.material3.SliderState;
import androidx.compose.material3.TooltipKt;
import androidx.compose.material3.TooltipState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.drawscope.Stroke;
import androidx.compose.ui.window.PopupPositionProvider;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function2;
import app.observation.ui2.ObservationPageKt;
import app.ui.AutoReconnectOverlay;
import app.ui.AutoReconnectSuggestion;
import kotlin.Unit;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class ComponentContent implements Function2 {
    // Selects which composable invoke() restarts.
    public final int variant;
    /**
     * SliderState for variant 3, Modifier.Companion for 5, PopupPositionProvider for 4, List for
     * 0, AutoReconnectSuggestion for 1 and a Stroke for 2.
     */
    public final Object subject;
    /**
     * Modifier for variant 3, a String for 5, 0 and 1, a Function3 for 4, and the second Stroke
     * for 2.
     */
    public final Object modifier;
    public final boolean enabled;
    public final boolean checked;
    /**
     * Function3 for variant 3, Function0 for 5, 4, 0 and 1, and CheckboxColors for 2.
     */
    public final Object leading;
    /**
     * SliderColors for variant 3, Integer for 5, TooltipState for 4, Function1 for 0 and 2, and
     * Function0 for 1.
     */
    public final Object colors;
    /**
     * MutableInteractionSource for variant 3, String for 5 and 1, Modifier for 4 and 2, and the
     * second Function1 for 0.
     */
    public final Object interactionSource;
    /**
     * Function3 for variant 3, Integer for 5, Function2 for 4, TourPlayerExtras for 0, Modifier
     * for 1 and MutableInteractionSource for 2.
     */
    public final Object trailing;
    /**
     * In variants 0 and 1 this int is an ordinary argument of the callee and is never masked. In
     * 2, 3 and 4 it is passed as is. In 5 it is the mask that gets its low bit set.
     */
    public final int changedFlags;
    /**
     * In variants 0 and 1 this is the mask that gets its low bit set before updateChangedFlags. In
     * 2, 3, 4 and 5 it is forwarded unchanged.
     */
    public final int changedFlags2;

    /**
     * Variant 3: each argument lands in the field of the same name, in SliderKt.a's order.
     */
    public ComponentContent(SliderState subject, Modifier modifier, boolean enabled, boolean checked, SliderColors colors, MutableInteractionSource interactionSource, Function3 leading, Function3 trailing, int changedFlags, int changedFlags2) {
        this.variant = 3;
        this.subject = subject;
        this.modifier = modifier;
        this.enabled = enabled;
        this.checked = checked;
        this.colors = colors;
        this.interactionSource = interactionSource;
        this.leading = leading;
        this.trailing = trailing;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    /**
     * Variant 5: the Strings and Integers go into modifier, colors, interactionSource and
     * trailing, matching the slots observationInformationLayer reads them from.
     */
    public ComponentContent(Modifier.Companion subject, String modifier, Integer colors, String interactionSource, Integer trailing, boolean enabled, Function0 leading, boolean checked, int changedFlags, int changedFlags2) {
        this.variant = 5;
        this.subject = subject;
        this.modifier = modifier;
        this.colors = colors;
        this.interactionSource = interactionSource;
        this.trailing = trailing;
        this.enabled = enabled;
        this.leading = leading;
        this.checked = checked;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    /**
     * Variant 4. modifier holds a Function3, and interactionSource holds the Modifier.
     */
    public ComponentContent(PopupPositionProvider subject, Function3 modifier, TooltipState colors, Modifier interactionSource, Function0 leading, boolean enabled, boolean checked, Function2 trailing, int changedFlags, int changedFlags2) {
        this.variant = 4;
        this.subject = subject;
        this.modifier = modifier;
        this.colors = colors;
        this.interactionSource = interactionSource;
        this.leading = leading;
        this.enabled = enabled;
        this.checked = checked;
        this.trailing = trailing;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    /**
     * Variant 0: changedFlags holds optionList's second argument, not a mask.
     */
    public ComponentContent(List subject, int changedFlags, String modifier, boolean enabled, boolean checked, Function1 colors, Function1 interactionSource, Function0 leading, TourPlayerExtras trailing, int changedFlags2) {
        this.variant = 0;
        this.subject = subject;
        this.changedFlags = changedFlags;
        this.modifier = modifier;
        this.enabled = enabled;
        this.checked = checked;
        this.colors = colors;
        this.interactionSource = interactionSource;
        this.leading = leading;
        this.trailing = trailing;
        this.changedFlags2 = changedFlags2;
    }

    /**
     * Variant 1: changedFlags holds showOverlay's seventh argument, and trailing holds the
     * Modifier.
     */
    public ComponentContent(boolean enabled, AutoReconnectSuggestion subject, Function0 leading, Function0 colors, String modifier, String interactionSource, int changedFlags, boolean checked, Modifier trailing, int changedFlags2) {
        this.variant = 1;
        this.enabled = enabled;
        this.subject = subject;
        this.leading = leading;
        this.colors = colors;
        this.modifier = modifier;
        this.interactionSource = interactionSource;
        this.changedFlags = changedFlags;
        this.checked = checked;
        this.trailing = trailing;
        this.changedFlags2 = changedFlags2;
    }

    /**
     * Variant 2: the two Strokes fill subject and modifier, so their order here decides which one
     * CheckboxKt.g receives first.
     */
    public ComponentContent(boolean enabled, Function1 colors, Stroke subject, Stroke modifier, Modifier interactionSource, boolean checked, CheckboxColors leading, MutableInteractionSource trailing, int changedFlags, int changedFlags2) {
        this.variant = 2;
        this.enabled = enabled;
        this.colors = colors;
        this.subject = subject;
        this.modifier = modifier;
        this.interactionSource = interactionSource;
        this.checked = checked;
        this.leading = leading;
        this.trailing = trailing;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(Object composer, Object i) {
        // The constructors only set 0 to 5, so default only ever sees variant 5.
        switch (this.variant) {
            case 0: {
                ((Integer) i).intValue();
                // The unboxed int is discarded, but the cast still throws if i is not an Integer.
                // The two Function1 fields are passed in stored order, so swapping them in the
                // constructor would compile and misroute the callbacks.
                TourPlayer.optionList((List)this.subject, this.changedFlags, (String)this.modifier, this.enabled, this.checked, (Function1)this.colors, (Function1)this.interactionSource, (Function0)this.leading, (TourPlayerExtras)this.trailing, (Composer)composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2 | 1));
                return Unit.INSTANCE;
            }
            case 1: {
                ((Integer) i).intValue();
                AutoReconnectOverlay.showOverlay(this.enabled, (AutoReconnectSuggestion)this.subject, (Function0)this.leading, (Function0)this.colors, (String)this.modifier, (String)this.interactionSource, this.changedFlags, this.checked, (Modifier)this.trailing, (Composer)composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2 | 1));
                return Unit.INSTANCE;
            }
            case 2: {
                // Here the incoming int is kept and passed last, after both stored ints, which go
                // through untouched.
                int changed = ((Integer) i).intValue();
                int flags = this.changedFlags;
                return CheckboxKt.g(this.enabled, (Function1)this.colors, (Stroke)this.subject, (Stroke)this.modifier, (Modifier)this.interactionSource, this.checked, (CheckboxColors)this.leading, (MutableInteractionSource)this.trailing, flags, this.changedFlags2, (Composer)composer, changed);
            }
            case 3: {
                int changed = ((Integer) i).intValue();
                int flags = this.changedFlags;
                // As in variant 2, the callee's return value is returned directly rather than
                // replaced by Unit.
                return SliderKt.a((SliderState)this.subject, (Modifier)this.modifier, this.enabled, this.checked, (SliderColors)this.colors, (MutableInteractionSource)this.interactionSource, (Function3)this.leading, (Function3)this.trailing, flags, this.changedFlags2, (Composer)composer, changed);
            }
            case 4: {
                int changed = ((Integer) i).intValue();
                int flags = this.changedFlags;
                return TooltipKt.l((PopupPositionProvider)this.subject, (Function3)this.modifier, (TooltipState)this.colors, (Modifier)this.interactionSource, (Function0)this.leading, this.enabled, this.checked, (Function2)this.trailing, flags, this.changedFlags2, (Composer)composer, changed);
            }
            default: {
                ((Integer) i).intValue();
                // The masks swap roles compared with variants 0 and 1: changedFlags is normalised
                // with its low bit set, and changedFlags2 is passed raw as a trailing argument.
                ObservationPageKt.observationInformationLayer((Modifier.Companion)this.subject, (String)this.modifier, (Integer)this.colors, (String)this.interactionSource, (Integer)this.trailing, this.enabled, (Function0)this.leading, this.checked, (Composer)composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.changedFlags2);
                return Unit.INSTANCE;
            }
        }
    }
}
