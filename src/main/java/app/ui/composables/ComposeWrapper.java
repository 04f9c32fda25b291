/*
 * Packages one of several composable calls with its captured arguments so it can be replayed as a
 * (Composer, Int) function. A kind code chosen at construction selects the branch in invoke. The
 * four Object fields and the two booleans mean different things for different kinds, so each
 * branch's casts only work for values stored under its own kind. Kinds 1 to 5 pass the raw int and
 * the stored flags to a library helper and return its result, while kinds 0, 6 and 7 force
 * recomposition themselves and return Unit.
 */
package app.ui.composables;

import androidx.compose.foundation.interaction.InteractionSource;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.material3.CheckboxColors;
import androidx.compose.material3.CheckboxKt;
import androidx.compose.material3.RadioButtonColors;
import androidx.compose.material3.RadioButtonKt;
import androidx.compose.material3.TextFieldColors;
import androidx.compose.material3.TextFieldDefaults;
import androidx.compose.material3.TooltipState;
import androidx.compose.material3.internal.BasicEdgeToEdgeDialog_androidKt;
import androidx.compose.material3.internal.BasicTooltipKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.window.DialogProperties;

import app.debug2.DebugMenuComponents;
import app.branelix.DebugComponents;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class ComposeWrapper implements kotlin.jvm.functions.Function2 {

    /**
     * The values 0 to 6 each have their own case; 7 and any other value take the default branch.
     */
    public final int kind;
    public final boolean flag;
    public final Object content;
    public final boolean flag2;
    public final Object source;
    public final Object label;
    public final Object action;
    public final int changedFlags;
    /**
     * The last int passed to every branch's call unchanged; only the first flags are ever
     * adjusted, and only in kinds 0, 6 and 7.
     */
    public final int otherFlags;

    /**
     * Fixes kind 3 for the text field helper: content holds the TextFieldDefaults, source the
     * InteractionSource, label the colors and action the Shape.
     */
    public ComposeWrapper(TextFieldDefaults content, boolean flag, boolean flag2, InteractionSource source, TextFieldColors label, Shape action, int i, int i2) {
        this.kind = 3;
        this.content = content;
        this.flag = flag;
        this.flag2 = flag2;
        this.source = source;
        this.label = label;
        this.action = action;
        this.changedFlags = i;
        this.otherFlags = i2;
    }

    /**
     * Generic form whose action must be a Kotlin function, which suits kind 0 with a Function2
     * slot and kind 4 with a Function3; content is a Function0 and source a Modifier.
     */
    public ComposeWrapper(Function0 content, Modifier modifier, Object obj, boolean flag, boolean flag2, kotlin.Function callback, int i, int i2, int i3) {
        this.kind = i3;
        this.content = content;
        this.source = modifier;
        this.label = obj;
        this.flag = flag;
        this.flag2 = flag2;
        this.action = callback;
        this.changedFlags = i;
        this.otherFlags = i2;
    }

    /**
     * Fixes kind 6: content holds the icon, label the first String, source the second String and
     * action the toggle callback.
     */
    public ComposeWrapper(ImageVector imageVector, String str, String str2, boolean z, kotlin.jvm.functions.Function1 onToggle, boolean z2, int i, int i2) {
        this.kind = 6;
        this.content = imageVector;
        this.label = str;
        this.source = str2;
        this.flag = z;
        this.action = onToggle;
        this.flag2 = z2;
        this.changedFlags = i;
        this.otherFlags = i2;
    }

    /**
     * Fixes kind 7 and places values differently from kind 6: source holds the icon, action holds
     * the second String and content holds the Function0.
     */
    public ComposeWrapper(ImageVector imageVector, String str, String str2, boolean z, boolean z2, Function0 function0, int i, int i2) {
        this.kind = 7;
        this.source = imageVector;
        this.label = str;
        this.action = str2;
        this.flag = z;
        this.flag2 = z2;
        this.content = function0;
        this.changedFlags = i;
        this.otherFlags = i2;
    }

    /**
     * Generic form for kinds that do not fit the other generic constructor: kinds 1 and 2 keep a
     * MutableInteractionSource in action, and kind 5 keeps a TooltipState in content.
     */
    public ComposeWrapper(boolean z, Object obj, Object obj2, boolean z2, Object obj3, Object obj4, int i, int i2, int i3) {
        this.kind = i3;
        this.flag = z;
        this.content = obj;
        this.source = obj2;
        this.flag2 = z2;
        this.label = obj3;
        this.action = obj4;
        this.changedFlags = i;
        this.otherFlags = i2;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        return switch (this.kind) {
            case 0 -> {
                final Composer composer = (Composer)o;
                ((Number)o2).intValue();
                // Kind 0 ignores the incoming int and sets the lowest bit of the stored flags to
                // force recomposition before calling updateChangedFlags.
                final int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 0x1);
                final int otherFlags = this.otherFlags;
                final kotlin.jvm.functions.Function2 slot = (kotlin.jvm.functions.Function2)this.action;
                final String workflow = (String)this.label;
                final boolean animate = this.flag2;
                final boolean flag = this.flag;
                // This cast requires source to be the Modifier companion itself, the empty
                // Modifier; a chained Modifier stored here would throw ClassCastException.
                final Modifier.Companion modifier = (Modifier.Companion)this.source;
                WhatsNewContentViewKt.articleNavigationBar((Function0)this.content, modifier, workflow, flag, animate, slot, composer, changedFlags, otherFlags);
                yield Unit.INSTANCE;
            }
            case 1 -> {
                final Composer composer = (Composer)o;
                // Casting the Object straight to int unboxes it, so this branch requires an
                // Integer argument, while the Unit branches accept any Number.
                final int intValue = (int)o2;
                final int changedFlags = this.changedFlags;
                final int otherFlags = this.otherFlags;
                final kotlin.jvm.functions.Function1 content = (kotlin.jvm.functions.Function1)this.content;
                final boolean flag = this.flag2;
                CheckboxColors colors = (CheckboxColors)this.label;
                final MutableInteractionSource interactionSource = (MutableInteractionSource)this.action;
                final boolean checked = this.flag;
                final Modifier modifier2 = (Modifier)this.source;
                // The stored flags go through unchanged here; the helper receives the raw int as
                // its last argument, and its return value becomes the result of invoke.
                yield CheckboxKt.f(checked, content, modifier2, flag, colors, interactionSource, changedFlags, otherFlags, composer, intValue);
            }
            case 2 -> {
                final Composer composer = (Composer)o;
                final int intValue = (int)o2;
                final int changedFlags = this.changedFlags;
                final int otherFlags = this.otherFlags;
                final Function0 function0 = (Function0)this.content;
                final boolean flag = this.flag2;
                RadioButtonColors colors2 = (RadioButtonColors)this.label;
                final MutableInteractionSource mutableInteractionSource = (MutableInteractionSource)this.action;
                final boolean selected = this.flag;
                final Modifier modifier3 = (Modifier)this.source;
                yield RadioButtonKt.b(selected, function0, modifier3, flag, colors2, mutableInteractionSource, changedFlags, otherFlags, composer, intValue);
            }
            case 3 -> {
                final Composer composer = (Composer)o;
                final int intValue = (int)o2;
                final int changedFlags = this.changedFlags;
                final int otherFlags = this.otherFlags;
                final Shape shape = (Shape)this.action;
                final TextFieldColors textFieldColors = (TextFieldColors)this.label;
                final InteractionSource interactionSource = (InteractionSource)this.source;
                final boolean b = this.flag2;
                final boolean b2 = this.flag;
                final TextFieldDefaults value = (TextFieldDefaults)this.content;
                yield TextFieldDefaults.c(value, b2, b, interactionSource, textFieldColors, shape, changedFlags, otherFlags, composer, intValue);
            }
            case 4 -> {
                final Composer composer = (Composer)o;
                final int intValue = (int)o2;
                final int changedFlags = this.changedFlags;
                final int otherFlags = this.otherFlags;
                final Function0 function0 = (Function0)this.content;
                final boolean flag = this.flag2;
                final DialogProperties dialogProperties = (DialogProperties)this.label;
                // flag is passed in the fourth position and flag2 in the fifth, after the
                // DialogProperties taken from label.
                final boolean visible = this.flag;
                final Modifier modifier4 = (Modifier)this.source;
                yield BasicEdgeToEdgeDialog_androidKt.c(function0, modifier4, dialogProperties, visible, flag, (kotlin.jvm.functions.Function3)this.action, changedFlags, otherFlags, composer, intValue);
            }
            case 5 -> {
                final Composer composer = (Composer)o;
                final int intValue = (int)o2;
                final int changedFlags = this.changedFlags;
                final int otherFlags = this.otherFlags;
                final TooltipState tooltipState = (TooltipState)this.content;
                final boolean animate2 = this.flag2;
                final boolean visible2 = this.flag;
                final kotlin.jvm.functions.Function2 slot2 = (kotlin.jvm.functions.Function2)this.action;
                final MutableState mutableState = (MutableState)this.source;
                final Modifier modifier6 = (Modifier)this.label;
                // Kind 5 uses label for the Modifier and source for the MutableState, unlike kinds
                // 1, 2 and 4, where source holds the Modifier.
                yield BasicTooltipKt.h(visible2, tooltipState, mutableState, animate2, modifier6, slot2, changedFlags, otherFlags, composer, intValue);
            }
            case 6 -> {
                final Composer composer = (Composer)o;
                ((Number)o2).intValue();
                final int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 0x1);
                final String str = (String)this.label;
                final boolean onAction = this.flag2;
                final int otherFlags = this.otherFlags;
                final kotlin.jvm.functions.Function1 onToggle = (kotlin.jvm.functions.Function1)this.action;
                final String status = (String)this.source;
                final boolean enabled = this.flag;
                final ImageVector imageVector = (ImageVector)this.content;
                // The flag from the constructor's fourth argument goes before the toggle callback
                // and flag2 after it, which matches the DebugToggle parameter order.
                DebugMenuComponents.DebugToggle(imageVector, str, status, enabled, onToggle, onAction, composer, changedFlags, otherFlags);
                yield Unit.INSTANCE;
            }
            // Reached for kind 7 and for any unknown kind; the casts only succeed for the layout
            // that the kind 7 constructor stores.
            default -> {
                final Composer composer = (Composer)o;
                ((Number)o2).intValue();
                final int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 0x1);
                final String str2 = (String)this.label;
                final String s = (String)this.action;
                final Function0 function2 = (Function0)this.content;
                final int otherFlags = this.otherFlags;
                final boolean enabled = this.flag2;
                final ImageVector imageVector2 = (ImageVector)this.source;
                final boolean onAction2 = this.flag;
                // flag, from the constructor's fourth argument, comes before flag2, and the
                // Function0 from content is passed last before the composer.
                DebugComponents.ActionRow(imageVector2, str2, s, onAction2, enabled, function2, composer, changedFlags, otherFlags);
                yield Unit.INSTANCE;
            }
        };
    }
}
