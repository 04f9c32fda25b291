/*
 * Stores all fourteen arguments and three flag words of a GlowingCardKt.glowingCard call and
 * replays that call on invoke. The flags arrive split across changed and changedExtra, and each
 * word is normalized separately before the call.
 */
package ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class TopBarLayoutLambda implements Function2 {

    public final Modifier modifier;
    /**
     * Boxed Integer, so it can be null; it is forwarded as is.
     */
    public final Integer iconRes;
    public final float baseSize;
    public final ComposeCallback callback;
    public final float glowSize;
    public final boolean enabled;
    /**
     * The four inset fields are kept in top, bottom, start, end order, the same order in which
     * glowingCard receives them.
     */
    public final float topInset;
    public final float bottomInset;
    public final float startInset;
    public final float endInset;
    public final float blurRadius;
    public final float cornerRadius;
    public final float borderWidth;
    public final float alpha;
    public final int changed;
    public final int changedExtra;
    public final int defaults;

    public TopBarLayoutLambda(Modifier modifier, Integer iconRes, float baseSize, ComposeCallback callback, float glowSize, boolean enabled, float topInset, float bottomInset, float startInset, float endInset, float blurRadius, float cornerRadius, float borderWidth, float alpha, int changed, int changedExtra, int defaults) {
        this.modifier = modifier;
        this.iconRes = iconRes;
        this.baseSize = baseSize;
        this.callback = callback;
        this.glowSize = glowSize;
        this.enabled = enabled;
        this.topInset = topInset;
        this.bottomInset = bottomInset;
        this.startInset = startInset;
        this.endInset = endInset;
        this.blurRadius = blurRadius;
        this.cornerRadius = cornerRadius;
        this.borderWidth = borderWidth;
        this.alpha = alpha;
        this.changed = changed;
        this.changedExtra = changedExtra;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Only the first word gets bit 0 ORed in; changedExtra goes through updateChangedFlags as
        // stored.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int updateChangedFlagsExtra = RecomposeScopeImplKt.updateChangedFlags(this.changedExtra);
        // The caller's own flags are type-checked and discarded. defaults passes unchanged, so any
        // parameter marked default on the first call stays default on replay.
        GlowingCardKt.glowingCard(
                this.modifier,
                this.iconRes,
                this.baseSize,
                this.callback,
                this.glowSize,
                this.enabled,
                this.topInset,
                this.bottomInset,
                this.startInset,
                this.endInset,
                this.blurRadius,
                this.cornerRadius,
                this.borderWidth,
                this.alpha,
                composer,
                updateChangedFlags,
                updateChangedFlagsExtra,
                this.defaults);
        return Unit.INSTANCE;
    }
}
