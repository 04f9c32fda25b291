/*
 * Re-invokes MenuComponents.submenuRow with the label, modifier, icon id, vector icon, content
 * description and click callback saved at construction. Compose calls invoke with a Composer and
 * an unused int. The saved changed mask gets its low bit set so the row runs again, while the
 * default mask is passed through unchanged so omitted parameters keep their defaults.
 */
package menu;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class LabeledIconContent implements Function2 {

    public final int changedFlags;
    public final int defaultFlags;
    public final int iconId;

    public final Function0 onClick;
    public final Modifier modifier;
    public final String contentDescription;
    public final ImageVector icon;
    public final String label;

    /**
     * Both iconId and icon are kept and forwarded together; submenuRow receives them side by side.
     */
    public LabeledIconContent(String label, Modifier modifier, int iconId, ImageVector icon, String contentDescription,
                              Function0 onClick, int changedFlags, int defaultFlags) {
        this.label = label;
        this.modifier = modifier;
        this.iconId = iconId;
        this.icon = icon;
        this.contentDescription = contentDescription;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        Composer composer = (Composer) o1;
        ((Integer) o2).intValue();
        // For example, a captured mask of 0 is passed on as 1, which forces the row to run.
        int changed = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        int defaults = defaultFlags;
        MenuComponents.submenuRow(
                label, modifier, iconId, icon, contentDescription,
                onClick, composer, changed, defaults);
        return Unit.INSTANCE;
    }
}
