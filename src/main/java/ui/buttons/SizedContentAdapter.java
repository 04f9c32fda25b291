/*
 * Captures the arguments of one of three composable calls so that invoke can repeat it with a
 * Composer. Each constructor fixes kind and puts a differently typed object in content: a
 * Function0 for kind 0, a Function2 for kind 1, and an AccountOkRecomposeScope for kind 2. Kinds 0
 * and 2 unbox and ignore the incoming integer and return Unit, while kind 1 behaves differently,
 * as its branch notes.
 */
package ui.buttons;

import androidx.compose.material3.TimePickerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import app.hub.components.AccountOkRecomposeScope;
import app.hub.components.UniHubIconBadgeKt;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class SizedContentAdapter implements Function2 {
    // Selects which composable is recomposed by invoke
    public final int kind;
    public final float size;
    public final Object content;
    /**
     * The meaning depends on kind. For kinds 0 and 1 this is a flag word, but kind 2 passes it to
     * UniHubIconBadge as its first plain argument and uses changedFlags2 as the flag word instead.
     */
    public final int changedFlags;
    public final Modifier modifier;
    public final int changedFlags2;

    public SizedContentAdapter(final float size, final Modifier modifier, final Function2 content, final int changedFlags, final int changedFlags2) {
        this.kind = 1;
        this.modifier = modifier;
        this.size = size;
        this.content = content;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    /**
     * For kind 2, the first int is a value for UniHubIconBadge, not a flag word; the last int
     * carries the flags.
     */
    public SizedContentAdapter(final int changedFlags, final float size, final AccountOkRecomposeScope content, final Modifier modifier, final int changedFlags2) {
        this.kind = 2;
        this.changedFlags = changedFlags;
        this.size = size;
        this.content = content;
        this.modifier = modifier;
        this.changedFlags2 = changedFlags2;
    }

    public SizedContentAdapter(final Function0 content, final Modifier modifier, final float size, final int changedFlags, final int changedFlags2) {
        this.kind = 0;
        this.content = content;
        this.modifier = modifier;
        this.size = size;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        switch (this.kind) {
            case 0: {
                final Composer composer = (Composer) o;
                ((Integer) o2).getClass();
                // changedFlags gets the low bit and updateChangedFlags, while changedFlags2 goes
                // through raw.
                CatalogButtonsKt.ButtonCatalog((Function0) this.content, this.modifier, this.size, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 0x1), this.changedFlags2);
                return Unit.INSTANCE;
            }
            case 1: {
                final Composer composer = (Composer) o;
                // Unlike the other kinds, the incoming value is forwarded raw, and the delegate's
                // result is returned instead of Unit.
                final int intValue = (Integer) o2;
                final Modifier modifier = this.modifier;
                final float size = this.size;
                final int changedFlags = this.changedFlags;
                final int changedFlags2 = this.changedFlags2;
                // Neither stored flag word is altered in this branch, unlike in the other two.
                return TimePickerKt.w(modifier, size, (Function2) this.content, changedFlags, changedFlags2, composer, intValue);
            }
            // In practice only kind 2 reaches this branch, since the constructors set kind only to
            // 0, 1 or 2.
            default: {
                final Composer composer = (Composer) o;
                ((Integer) o2).getClass();
                UniHubIconBadgeKt.UniHubIconBadge(this.changedFlags, this.size, (AccountOkRecomposeScope) this.content, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2 | 0x1));
                return Unit.INSTANCE;
            }
        }
    }
}
