/*
 * Stores the arguments of one CatalogOptionsPages.TextOptionRow call and replays them when invoked
 * with a Composer, so the row can be composed again from the saved values.
 */
package app.catalog.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function2;

public final class ComposeDelegate implements Function2 {
    public final int id;
    public final String title;
    public final Modifier.Companion modifier;
    public final String subtitle;
    public final Function0 onClick;
    public final int changed;
    /**
     * Passed to TextOptionRow untouched, unlike changed, which gets bit 1 set and then goes
     * through updateChangedFlags.
     */
    public final int defaults;

    public ComposeDelegate(int id, String title, Modifier.Companion modifier, String subtitle, Function0 onClick, int changed, int defaults) {
        this.id = id;
        this.title = title;
        this.modifier = modifier;
        this.subtitle = subtitle;
        this.onClick = onClick;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        CatalogOptionsPages.TextOptionRow(this.id, this.title, this.modifier, this.subtitle, this.onClick, composer, updateChangedFlags, this.defaults);
        return Unit.INSTANCE;
    }
}
