/*
 * Stores the arguments of one ObservationAlert call and replays that call with the Composer given
 * to invoke. Thirteen stored values pass through unchanged, and four int fields feed the mask
 * positions. flagsB, with bit 0 set, and flagsC are adjusted by updateChangedFlags, while flagsA
 * and flagsD are forwarded raw. All fields are final, so each replay repeats the same call.
 */
package observation.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;

import kotlin.jvm.functions.Function2;
import app.media.util.AppUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import ui.components.AlertSeverity;

public final class ScreenContentLambda implements Function2 {

    public final String title;
    public final Modifier modifier;
    public final AlertSeverity header;
    public final Integer badge;
    public final boolean enabled;
    public final ComposableLambda content;
    public final AlertButton state;
    public final boolean selected;
    public final AppUtils shape;
    public final Function0 onClick;
    public final boolean expanded;
    public final boolean visible;
    public final Color tint;
    /**
     * The positions of these four ints differ from their names' order. flagsA goes before the
     * composer and flagsD goes last, each unchanged, while flagsB and flagsC become the two
     * adjusted masks.
     */
    public final int flagsA;
    public final int flagsB;
    public final int flagsC;
    public final int flagsD;

    public ScreenContentLambda(String title, Modifier modifier, AlertSeverity header, Integer badge, boolean enabled, ComposableLambda content, AlertButton state, boolean selected, AppUtils shape, Function0 onClick, boolean expanded, boolean visible, Color tint, int flagsA, int flagsB, int flagsC, int flagsD) {
        this.title = title;
        this.modifier = modifier;
        this.header = header;
        this.badge = badge;
        this.enabled = enabled;
        this.content = content;
        this.state = state;
        this.selected = selected;
        this.shape = shape;
        this.onClick = onClick;
        this.expanded = expanded;
        this.visible = visible;
        this.tint = tint;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
        this.flagsC = flagsC;
        this.flagsD = flagsD;
    }

    @Override
    public final Object invoke(Object a, Object b) {
        Composer composer = (Composer) a;
        ((Number)b).intValue();
        // The int in b is unboxed and ignored. Bit 0 is set on flagsB, not flagsA, so flagsB 0
        // becomes 1 before updateChangedFlags. flagsC gets no extra bit.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.flagsB | 1);
        int changed1 = RecomposeScopeImplKt.updateChangedFlags(this.flagsC);
        // The argument order must match ObservationAlert, with tint followed by flagsA, then the
        // composer, both adjusted masks, and flagsD.
        AlertComponentsKt.ObservationAlert(
                title, modifier, header, badge, enabled,
                content, state, selected, shape, onClick,
                expanded, visible, tint, flagsA, composer,
                changed, changed1, flagsD
        );
        return Unit.INSTANCE;
    }

}
