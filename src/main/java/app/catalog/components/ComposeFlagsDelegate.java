/*
 * Saves the arguments of one of two row composables and calls that row again when invoked with a
 * Composer. Two constructors take the same kinds of values in a different order, and the order
 * picks the target: id first sets variant 0 for IconOptionRow, title first sets variant 1 for
 * MenuRow. Both paths set bit 1 of changed and pass it through updateChangedFlags, while defaults
 * is forwarded as stored.
 */
package app.catalog.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function2;

import menu.MenuComponents;

public final class ComposeFlagsDelegate implements Function2 {
    // 0 restarts CatalogOptionsPages.IconOptionRow, any other value MenuComponents.MenuRow
    public final int variant;
    public final int id;
    public final String title;
    /**
     * Declared as Modifier so that both constructors can store into it; the variant 0 constructor
     * only accepts a Modifier.Companion.
     */
    public final Modifier modifier;
    public final ImageVector icon;
    public final String subtitle;
    public final boolean selected;
    public final boolean enabled;
    public final long color;
    public final Function0 onClick;
    public final int changed;
    public final int defaults;

    /**
     * Variant 0 constructor: the id comes first and the modifier must be a Modifier.Companion,
     * matching IconOptionRow's parameter order.
     */
    public ComposeFlagsDelegate(int id, String title, Modifier.Companion modifier, ImageVector icon, String subtitle, boolean selected, boolean enabled, long color, Function0 onClick, int changed, int defaults) {
        this.variant = 0;
        this.id = id;
        this.title = title;
        this.modifier = modifier;
        this.icon = icon;
        this.subtitle = subtitle;
        this.selected = selected;
        this.enabled = enabled;
        this.color = color;
        this.onClick = onClick;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Variant 1 constructor: the title comes first and any Modifier is accepted, matching
     * MenuRow's parameter order.
     */
    public ComposeFlagsDelegate(String title, Modifier modifier, int id, ImageVector icon, String subtitle, boolean selected, boolean enabled, long color, Function0 onClick, int changed, int defaults) {
        this.variant = 1;
        this.title = title;
        this.modifier = modifier;
        this.id = id;
        this.icon = icon;
        this.subtitle = subtitle;
        this.selected = selected;
        this.enabled = enabled;
        this.color = color;
        this.onClick = onClick;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // The cast holds because only the first constructor sets variant 0, and that
                // constructor stores a Modifier.Companion.
                CatalogOptionsPages.IconOptionRow(this.id, this.title, (Modifier.Companion) this.modifier, this.icon, this.subtitle, this.selected, this.enabled, this.color, this.onClick, composer, updateChangedFlags, this.defaults);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // Reached for variant 1, the only other value either constructor sets.
                MenuComponents.MenuRow(this.title, this.modifier, this.id, this.icon, this.subtitle, this.selected, this.enabled, this.color, this.onClick, composer, updateChangedFlags, this.defaults);
                return Unit.INSTANCE;
            }
        }
    }
}
