package app.ui.imageformat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.ui.border.SheetBackground;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda of SheetBackground.setNavigationBarColor: when its scope recomposes it calls the
 * function again with the captured color and flags.
 */
public final class PlanetIconUpdater implements Function2 {
    public final long color;
    public final int changed;
    public final int defaults;

    public PlanetIconUpdater(long color, int changed, int defaults) {
        this.color = color;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        SheetBackground.setNavigationBarColor(RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.color, (Composer) obj, this.defaults);
        return Unit.INSTANCE;
    }
}
