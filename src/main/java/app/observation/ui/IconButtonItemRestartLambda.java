/*
 * Captures the arguments of one ObservationScreenKt.IconButtonItem call and replays that call with
 * a Composer when Compose asks for it. The caller's change flags get their lowest bit set before
 * the replay. The defaults mask is passed through unchanged, so parameters that used their
 * defaults still do so.
 */
package app.observation.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class IconButtonItemRestartLambda implements Function2 {
    public final ImageVector icon;
    public final String contentDescription;
    public final Function0 onClick;
    public final boolean enabled;
    public final float size;
    public final Modifier.Companion modifier;
    public final int changed;
    /**
     * Bit mask of the parameters that took default values in the original call.
     */
    public final int defaults;

    public IconButtonItemRestartLambda(ImageVector icon, String contentDescription, Function0 onClick,
            boolean enabled, float size, Modifier.Companion modifier, int changed, int defaults) {
        this.icon = icon;
        this.contentDescription = contentDescription;
        this.onClick = onClick;
        this.enabled = enabled;
        this.size = size;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        // Setting the lowest bit marks the replay as forced before updateChangedFlags adjusts the
        // flags for the restart scope.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        String contentDescription = this.contentDescription;
        Modifier.Companion modifier = this.modifier;
        int defaults = this.defaults;
        ObservationScreenKt.IconButtonItem(icon, contentDescription, this.onClick, enabled, size, modifier, composer,
                updateChangedFlags, defaults);
        return Unit.INSTANCE;
    }
}
