/*
 * Re-issues an IconsDevicesBestFor call with the stored modifier, selection, enabled state, size
 * and flag words each time invoke runs.
 */
package ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ToggleLambda implements Function2 {

    /**
     * The Modifier.Companion type means only the empty modifier object can be kept here.
     */
    public final Modifier.Companion modifier;
    public final boolean selected;
    public final boolean enabled;
    public final float size;
    public final int changed;
    public final int defaults;

    public ToggleLambda(Modifier.Companion modifier, boolean selected, boolean enabled, float size, int changed, int defaults) {
        this.modifier = modifier;
        this.selected = selected;
        this.enabled = enabled;
        this.size = size;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // The changed word gets bit 0 so the icon runs instead of skipping. The caller's flags are
        // only type-checked, and defaults is forwarded as stored.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        IconsDevicesBestForKt.IconsDevicesBestFor(
                this.modifier,
                this.selected,
                this.enabled,
                this.size,
                composer,
                updateChangedFlags,
                this.defaults);
        return Unit.INSTANCE;
    }
}
