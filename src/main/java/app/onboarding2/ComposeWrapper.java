/*
 * Adapts one of six composable calls to the two-argument Function2 shape. The kind value, fixed at
 * construction, chooses which call invoke makes. invoke takes a Composer and a boxed int, then
 * hands the stored content and flags on to the chosen call.
 */
package app.onboarding2;

import androidx.compose.foundation.text.BasicSecureTextFieldKt;
import androidx.compose.foundation.text.contextmenu.internal.DefaultTextContextMenuDropdownProvider_androidKt;
import androidx.compose.foundation.text.selection.SelectionContainerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.tooling.InspectableKt;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ComposeWrapper implements Function2 {
    public final Function2 content;
    public final int flags;
    public final int kind;

    public ComposeWrapper(int flags, int kind, Function2 content) {
        this.kind = kind;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        int kind = this.kind;
        Composer composer = (Composer) o;
        int l = ((Integer) o2).intValue();
        // Kinds 1 to 4 each have their own call; any other kind, negatives included, falls to the
        // default call.
        switch (kind) {
            case 0:
                // Case 0 ignores l and sets the lowest bit of flags before updateChangedFlags, so
                // flags of 4 become 5.
                int max = flags | 1;
                ConnectionEffectHost.render(composer, RecomposeScopeImplKt.updateChangedFlags(max), content);
                return Unit.INSTANCE;
            case 1:
                return BasicSecureTextFieldKt.e(content, flags, composer, l);
            case 2:
                return DefaultTextContextMenuDropdownProvider_androidKt.e(content, flags, composer, l);
            case 3:
                return SelectionContainerKt.c(content, flags, composer, l);
            case 4:
                return EffectsKt.a(content, flags, composer, l);
            default:
                return InspectableKt.a(content, flags, composer, l);
        }
    }
}
