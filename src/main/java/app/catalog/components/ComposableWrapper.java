/*
 * Captures every argument of one CellCatalogCards.CatalogCard call so the card can be composed
 * again from a Composer alone. Calling invoke with a Composer and an Integer ignores the integer's
 * value, refreshes the two stored changed masks through updateChangedFlags, and passes all
 * fourteen stored values to CatalogCard.
 */
package app.catalog.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import core.ValueHolder;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function2;

public final class ComposableWrapper implements Function2 {
    public final String title;
    public final String subtitle;
    public final String detail;
    public final int count;
    public final ValueHolder data;
    public final boolean selected;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final Modifier.Companion modifier;
    public final boolean enabled;
    public final boolean expanded;
    public final boolean highlighted;
    public final boolean checked;
    public final boolean visible;
    /**
     * Changed-flag mask that invoke ORs with 1 before passing it on; changedHigh is the second
     * mask and gets no extra bit.
     */
    public final int changed;
    public final int changedHigh;

    public ComposableWrapper(String title, String subtitle, String detail, int count, ValueHolder data, boolean selected, Function0 onClick, Function0 onLongClick, Modifier.Companion modifier, boolean enabled, boolean expanded, boolean highlighted, boolean checked, boolean visible, int changed, int changedHigh) {
        this.title = title;
        this.subtitle = subtitle;
        this.detail = detail;
        this.count = count;
        this.data = data;
        this.selected = selected;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.modifier = modifier;
        this.enabled = enabled;
        this.expanded = expanded;
        this.highlighted = highlighted;
        this.checked = checked;
        this.visible = visible;
        this.changed = changed;
        this.changedHigh = changedHigh;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Worked example: a stored mask of 4 becomes 5 after the OR, and 5 then goes through
        // updateChangedFlags; changedHigh goes through unchanged.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedHigh);
        CellCatalogCards.CatalogCard(this.title, this.subtitle, this.detail, this.count, this.data, this.selected, this.onClick, this.onLongClick, this.modifier, this.enabled, this.expanded, this.highlighted, this.checked, this.visible, composer, updateChangedFlags, updateChangedFlags2);
        return Unit.INSTANCE;
    }
}
