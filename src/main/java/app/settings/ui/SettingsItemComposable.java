/*
 * A restart lambda that replays one call to SettingsComponents.observationItem. It uses the eight
 * arguments captured at construction and a recomputed change mask. invoke takes a Composer and an
 * Integer, forwards the composer, and builds the flags from the stored $$changed rather than from
 * the passed Integer.
 */
package app.settings.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;

public final class SettingsItemComposable implements kotlin.jvm.functions.Function2 {
    public final /* synthetic */ int $$changed;
    public final /* synthetic */ Function0 $action;
    public final /* synthetic */ boolean $hasText;
    public final /* synthetic */ boolean $isSelected;
    public final /* synthetic */ Modifier $modifier;
    public final /* synthetic */ String $theme;
    public final /* synthetic */ String $title;
    public final /* synthetic */ int $type;
    public final /* synthetic */ float $weight;

    public SettingsItemComposable(int type, String theme, String title, float weight, Modifier modifier, boolean hasText, boolean isSelected, Function0 action, int changed) {
        this.$type = type;
        this.$theme = theme;
        this.$title = title;
        this.$weight = weight;
        this.$modifier = modifier;
        this.$hasText = hasText;
        this.$isSelected = isSelected;
        this.$action = action;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // The low bit is set before updateChangedFlags. For example, a stored mask of 0 becomes 1,
        // and 4 becomes 5.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        SettingsComponents.observationItem(this.$type, this.$theme, this.$title, this.$weight, this.$modifier, this.$hasText, this.$isSelected, this.$action, composer, updateChangedFlags);
        return kotlin.Unit.INSTANCE;
    }
}
