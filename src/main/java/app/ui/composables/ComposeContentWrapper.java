/*
 * Captures every argument of WhatsNewContentViewKt.contentView so the call can be replayed later
 * as a (Composer, Int) function. invoke rebuilds the argument list from the fields, makes the call
 * and returns Unit.
 */
package app.ui.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;

import app.uni.models.UniWhatsNewArticle;

import kotlin.Unit;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class ComposeContentWrapper implements kotlin.jvm.functions.Function2 {

    public final UniWhatsNewArticle state;
    public final kotlin.jvm.functions.Function1 titleSlot;
    public final kotlin.jvm.functions.Function1 subtitleSlot;
    public final kotlin.jvm.functions.Function1 iconSlot;
    public final kotlin.jvm.functions.Function1 trailingSlot;
    public final kotlin.jvm.functions.Function1 bodySlot;
    public final kotlin.jvm.functions.Function1 footerSlot;
    public final Function0 onDismiss;
    public final Function0 onConfirm;
    public final boolean enabled;
    public final float weight;
    public final boolean dismissible;
    public final float scale;
    public final List items;
    public final kotlin.jvm.functions.Function1 actionSlot;
    /**
     * Composable lambda passed to contentView just before the visible flag.
     */
    public final ComposableLambda content;
    public final boolean visible;
    /**
     * The third trailing int, taken from the constructor's last argument and passed to contentView
     * unchanged.
     */
    public final int flags;
    public final int changedFlags;
    public final int otherFlags;

    /**
     * The three trailing ints map in order to changedFlags, otherFlags and flags. The fields are
     * declared in a different order, so keep this mapping when adding parameters.
     */
    public ComposeContentWrapper(UniWhatsNewArticle state, kotlin.jvm.functions.Function1 titleSlot, kotlin.jvm.functions.Function1 subtitleSlot, kotlin.jvm.functions.Function1 iconSlot, kotlin.jvm.functions.Function1 trailingSlot, kotlin.jvm.functions.Function1 bodySlot, kotlin.jvm.functions.Function1 footerSlot, Function0 onDismiss, Function0 onConfirm, boolean enabled, float weight, boolean dismissible, float scale, List items, kotlin.jvm.functions.Function1 actionSlot, ComposableLambda content, boolean visible, int i, int i2, int i3) {
        this.state = state;
        this.titleSlot = titleSlot;
        this.subtitleSlot = subtitleSlot;
        this.iconSlot = iconSlot;
        this.trailingSlot = trailingSlot;
        this.bodySlot = bodySlot;
        this.footerSlot = footerSlot;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
        this.enabled = enabled;
        this.weight = weight;
        this.dismissible = dismissible;
        this.scale = scale;
        this.items = items;
        this.actionSlot = actionSlot;
        this.content = content;
        this.visible = visible;
        this.changedFlags = i;
        this.otherFlags = i2;
        this.flags = i3;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final Composer composer = (Composer)o;
        ((Number)o2).intValue();
        // The incoming int is not used. Only the first set of stored change flags gets its lowest
        // bit set to force recomposition; the second set goes through updateChangedFlags without
        // that bit.
        final int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 0x1);
        final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.otherFlags);
        final int flags = this.flags;
        final boolean visible = this.visible;
        final ComposableLambda content = this.content;
        final float weight = this.weight;
        final Function0 function0 = this.onDismiss;
        final Function0 function2 = this.onConfirm;
        final List items = this.items;
        final boolean enabled = this.enabled;
        final boolean dismissible = this.dismissible;
        final float scale = this.scale;
        // The numbered slot locals are out of field order, but contentView receives the slots as
        // title, subtitle, icon, trailing, body and footer, which matches the constructor.
        // Swapping any two would put a slot in the wrong position.
        final kotlin.jvm.functions.Function1 slot = this.trailingSlot;
        final kotlin.jvm.functions.Function1 slot2 = this.titleSlot;
        final kotlin.jvm.functions.Function1 slot3 = this.subtitleSlot;
        final kotlin.jvm.functions.Function1 slot4 = this.iconSlot;
        final kotlin.jvm.functions.Function1 slot5 = this.footerSlot;
        final kotlin.jvm.functions.Function1 slot6 = this.bodySlot;
        final UniWhatsNewArticle state = this.state;
        final kotlin.jvm.functions.Function1 slot7 = this.actionSlot;
        // Every captured value is passed back unchanged except the three flag ints, so a replay
        // renders with the same state, slots, callbacks and item list as the first call.
        WhatsNewContentViewKt.contentView(state, slot2, slot3, slot4, slot, slot6, slot5, function0, function2, enabled, weight, dismissible, scale, items, slot7, content, visible, composer, changedFlags, updateChangedFlags, flags);
        return Unit.INSTANCE;
    }
}
