/*
 * Compose lambda that replays one of two composables with saved arguments. The constructor used
 * sets kind: the String-first constructor gives kind 0, which calls UniHelpTooltip.Tooltip. The
 * ButtonLiveType-first constructor gives kind 1, which calls LiveButton.uniButtonLive. Both modes
 * share fields, so type and icon are stored loosely and cast back in invoke according to kind.
 */
package app.tooltip;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import button.live.ButtonLiveType;
import button.live.LiveButton;

import kotlin.jvm.functions.Function0;

public final class ComposableCallback implements Function2 {
    /**
     * Holds a PendingCommand in kind 0 and a ButtonLiveType in kind 1. The cast in invoke relies
     * on this pairing.
     */
    public final Enum type;
    public final Function0 onClick;
    public final int kind;
    public final Modifier modifier;
    /**
     * Holds an ImageVector in kind 0 and an Integer in kind 1.
     */
    public final Object icon;
    public final float size;
    public final String text;
    public final int changed;
    public final int defaults;

    /**
     * Button-mode constructor, which always sets kind 1. Its argument order differs from the
     * tooltip constructor below.
     */
    public ComposableCallback(ButtonLiveType buttonLiveType, Function0 onClick, Modifier modifier, Integer icon, float size, String text, int changed, int defaults) {
        this.kind = 1;
        this.type = buttonLiveType;
        this.onClick = onClick;
        this.modifier = modifier;
        this.icon = icon;
        this.size = size;
        this.text = text;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) p1;
                ((Integer) p2).intValue();
                // The second argument is unboxed but its value is not used. The stored flags get
                // bit 0 set (for example, 6 becomes 7) and pass through updateChangedFlags before
                // the composable is called again.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                String text = this.text;
                Modifier modifier = this.modifier;
                UniHelpTooltip.Tooltip(text, (PendingCommand) this.type, this.size, (ImageVector) this.icon, this.onClick, modifier, composer, updateChangedFlags, this.defaults);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) p1;
                ((Integer) p2).intValue();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                LiveButton.uniButtonLive((ButtonLiveType) this.type, this.onClick, this.modifier, (Integer) this.icon, this.size, this.text, composer2, updateChangedFlags2, this.defaults);
                return Unit.INSTANCE;
        }
    }

    /**
     * Tooltip-mode constructor, which always sets kind 0.
     */
    public ComposableCallback(String text, PendingCommand pendingCommand, float size, ImageVector imageVector, Function0 onClick, Modifier modifier, int changed, int defaults) {
        this.kind = 0;
        this.text = text;
        this.type = pendingCommand;
        this.size = size;
        this.icon = imageVector;
        this.onClick = onClick;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }
}
