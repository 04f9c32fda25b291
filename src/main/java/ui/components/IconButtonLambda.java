/*
 * Records the icon, description, click handler, tint, enabled state, size and flag words of a
 * UniTopBar.topBarIconButton call, so invoke can repeat it with whatever Composer is supplied.
 * Apart from forwarding, the only work is turning the stored changed word into the flags the
 * callee receives.
 */
package ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class IconButtonLambda implements Function2 {

    public final ImageVector icon;
    public final String contentDescription;
    public final Function0 onClick;
    /**
     * The Modifier.Companion type restricts this field to the plain empty modifier.
     */
    public final Modifier.Companion modifier;
    public final long tint;
    public final boolean enabled;
    public final float size;
    public final int changed;
    public final int defaults;

    public IconButtonLambda(ImageVector icon, String contentDescription, Function0 onClick, Modifier.Companion modifier, long tint, boolean enabled, float size, int changed, int defaults) {
        this.icon = icon;
        this.contentDescription = contentDescription;
        this.onClick = onClick;
        this.modifier = modifier;
        this.tint = tint;
        this.enabled = enabled;
        this.size = size;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Setting bit 0 makes the button run even if its inputs look unchanged. The incoming flag
        // integer is checked to be an Integer but otherwise ignored, and defaults passes straight
        // through.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        UniTopBar.topBarIconButton(
                this.icon,
                this.contentDescription,
                this.onClick,
                this.modifier,
                this.tint,
                this.enabled,
                this.size,
                composer,
                updateChangedFlags,
                this.defaults);
        return Unit.INSTANCE;
    }
}
