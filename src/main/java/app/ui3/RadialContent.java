/*
 * Restart callback that draws SelectorButton again with the captured angle, stroke width and
 * modifier whenever Compose invokes it with a Composer.
 */
package app.ui3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class RadialContent implements Function2 {
    public final double angle;
    public final float strokeWidth;
    public final Modifier modifier;
    public final int changedFlags;

    public RadialContent(double angle, float strokeWidth, Modifier modifier, int changedFlags) {
        this.angle = angle;
        this.strokeWidth = strokeWidth;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Setting the lowest bit before updateChangedFlags forces the redraw, so SelectorButton
        // runs its body even when its inputs are unchanged.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        SkyWindowShapesKt.SelectorButton(this.angle, this.strokeWidth, this.modifier, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
