/*
 * Compose callback that holds every argument for RippleCircles; invoking it with a Composer
 * replays that call and returns Unit.
 */
package app.envision.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class SurfaceLambda implements Function2 {
    public final Modifier modifier;
    public final long color;
    public final int contentPadding;
    public final int changedFlags;
    public final int extraFlags;
    public final long borderColor;
    public final int elevation;

    /**
     * The constructor takes borderColor and elevation before contentPadding, which is not the
     * field declaration order, so callers must follow this parameter list.
     */
    public SurfaceLambda(Modifier modifier, long color, long borderColor, int elevation, int contentPadding, int changedFlags, int extraFlags) {
        this.modifier = modifier;
        this.color = color;
        this.borderColor = borderColor;
        this.elevation = elevation;
        this.contentPadding = contentPadding;
        this.changedFlags = changedFlags;
        this.extraFlags = extraFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Only changedFlags gets bit 1 set and goes through updateChangedFlags; extraFlags passes
        // unchanged as the last argument, after the composer.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        int contentPadding = this.contentPadding;
        int extraFlags = this.extraFlags;
        EnvisionRippleCirclesKt.RippleCircles(this.modifier, this.color, this.borderColor, this.elevation, contentPadding, iUpdateChangedFlags, composer, extraFlags);
        return Unit.INSTANCE;
    }
}
