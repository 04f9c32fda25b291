/*
 * Replays a StatusBadge.statusBadge call from stored arguments: a modifier, size, severity, two
 * booleans, a nested content lambda, and the changed and defaults words.
 */
package ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class WrapperLambda implements Function2 {

    public final Modifier modifier;
    public final float size;
    public final AlertSeverity severity;
    public final boolean enabled;
    public final boolean highlighted;
    /**
     * The nested content is handed to statusBadge unchanged; whether and when it is called is up
     * to statusBadge.
     */
    public final Function2 content;
    public final int changed;
    public final int defaults;

    public WrapperLambda(Modifier modifier, float size, AlertSeverity severity, boolean enabled, boolean highlighted, Function2 content, int changed, int defaults) {
        this.modifier = modifier;
        this.size = size;
        this.severity = severity;
        this.enabled = enabled;
        this.highlighted = highlighted;
        this.content = content;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // changed | 1 forces the badge to run; with changed 6, for example, the value given to
        // updateChangedFlags is 7. The caller's flag integer is only checked to be an Integer.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        StatusBadge.statusBadge(
                this.modifier,
                this.size,
                this.severity,
                this.enabled,
                this.highlighted,
                this.content,
                composer,
                updateChangedFlags,
                this.defaults);
        return Unit.INSTANCE;
    }
}
