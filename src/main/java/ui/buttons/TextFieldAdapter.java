/*
 * Captures the arguments of one of three calls so that invoke can repeat it with a Composer, using
 * untyped slots whose meaning depends on kind. Kind 0, set only by the second constructor,
 * rebuilds a UniButtonAdvisoryKt.UniButtonAdvisory call from a String, callback, style and
 * subtitle stored in value, colors, shape and interactionSource. The first constructor takes kind
 * from the caller and stores text-field values: kind 1 treats value as OutlinedTextFieldDefaults,
 * and any other kind treats it as TextFieldDefaults. Those two branches forward the incoming
 * integer and return the callee's result, while kind 0 returns Unit.
 */
package ui.buttons;

import androidx.compose.foundation.interaction.InteractionSource;
import androidx.compose.material3.OutlinedTextFieldDefaults;
import androidx.compose.material3.TextFieldColors;
import androidx.compose.material3.TextFieldDefaults;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class TextFieldAdapter implements Function2 {
    public final boolean singleLine;
    /**
     * Holds a Shape for the text-field kinds and a LoadState style for kind 0.
     */
    public final Object shape;
    public final int changedFlags;
    public final boolean enabled;
    public final Modifier modifier;
    public final float minWidth;
    public final float minHeight;
    /**
     * Holds an InteractionSource for the text-field kinds and the subtitle String for kind 0.
     */
    public final Object interactionSource;
    /**
     * Must be an OutlinedTextFieldDefaults for kind 1, a String for kind 0, and a
     * TextFieldDefaults for any other kind.
     */
    public final Object value;
    /**
     * Holds TextFieldColors for the text-field kinds and the Function0 callback for kind 0.
     */
    public final Object colors;
    // Selects which composable is recomposed by invoke
    public final int kind;
    public final int changedFlags2;

    /**
     * Callers choose the kind: 1 for the outlined defaults, or anything other than 0 or 1 for the
     * plain defaults. Passing 0 is not allowed, since that branch casts value to String and colors
     * to Function0.
     */
    public TextFieldAdapter(final Object value, final boolean enabled, final boolean singleLine, final InteractionSource interactionSource, final Modifier modifier, final TextFieldColors textFieldColors, final Shape shape, final float minWidth, final float minHeight, final int changedFlags, final int changedFlags2, final int kind) {
        this.kind = kind;
        this.value = value;
        this.enabled = enabled;
        this.singleLine = singleLine;
        this.interactionSource = interactionSource;
        this.modifier = modifier;
        this.colors = textFieldColors;
        this.shape = shape;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    /**
     * Fixes kind at 0 and reuses the text-field slots: onClick goes into colors, style into shape,
     * and subtitle into interactionSource.
     */
    public TextFieldAdapter(final String value, final Function0 onClick, final Modifier modifier, final LoadState style, final boolean enabled, final boolean singleLine, final String subtitle, final float minWidth, final float minHeight, final int changedFlags, final int changedFlags2) {
        this.kind = 0;
        this.value = value;
        this.colors = onClick;
        this.modifier = modifier;
        this.shape = style;
        this.enabled = enabled;
        this.singleLine = singleLine;
        this.interactionSource = subtitle;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final int kind = this.kind;
        final Composer composer = (Composer)o;
        switch (kind) {
            case 1: {
                // The incoming integer is passed on as is, and neither stored flag word gets the
                // low bit.
                final int intValue = (Integer)o2;
                final OutlinedTextFieldDefaults outlinedTextFieldDefaults = (OutlinedTextFieldDefaults)this.value;
                final boolean enabled = this.enabled;
                final boolean singleLine = this.singleLine;
                final InteractionSource interactionSource = (InteractionSource)this.interactionSource;
                final Modifier modifier = this.modifier;
                final TextFieldColors textFieldColors = (TextFieldColors)this.colors;
                final Shape shape = (Shape)this.shape;
                final float minWidth = this.minWidth;
                final float minHeight = this.minHeight;
                final int changedFlags = this.changedFlags;
                final int changedFlags2 = this.changedFlags2;
                // Returns whatever the callee returns, instead of Unit.
                return OutlinedTextFieldDefaults.c(outlinedTextFieldDefaults, enabled, singleLine, interactionSource, modifier, textFieldColors, shape, minWidth, minHeight, changedFlags, changedFlags2, composer, intValue);
            }
            case 0: {
                ((Integer)o2).getClass();
                // Only this branch sets the low bit and wraps changedFlags in updateChangedFlags.
                // changedFlags2 passes through raw, and the incoming integer, only unboxed above,
                // is unused.
                UniButtonAdvisoryKt.UniButtonAdvisory((String)this.value, (Function0)this.colors, this.modifier, (LoadState)this.shape, this.enabled, this.singleLine, (String)this.interactionSource, this.minWidth, this.minHeight, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 0x1), this.changedFlags2);
                return Unit.INSTANCE;
            }
            // Reached for every kind except 0 and 1, so value must hold a TextFieldDefaults here.
            default: {
                final int intValue = (Integer)o2;
                final TextFieldDefaults textFieldDefaults = (TextFieldDefaults)this.value;
                final boolean enabled = this.enabled;
                final boolean singleLine = this.singleLine;
                final InteractionSource interactionSource = (InteractionSource)this.interactionSource;
                final Modifier modifier = this.modifier;
                final TextFieldColors textFieldColors = (TextFieldColors)this.colors;
                final Shape shape = (Shape)this.shape;
                final float minWidth = this.minWidth;
                final float minHeight = this.minHeight;
                final int changedFlags = this.changedFlags;
                final int changedFlags2 = this.changedFlags2;
                return TextFieldDefaults.a(textFieldDefaults, enabled, singleLine, interactionSource, modifier, textFieldColors, shape, minWidth, minHeight, changedFlags, changedFlags2, composer, intValue);
            }
        }
    }
}
