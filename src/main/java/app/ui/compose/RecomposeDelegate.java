/*
 * Replays a call to one of six screen-level composables, each of which takes a no-argument action,
 * a one-argument callback, a Composer and changed flags. invoke chooses the target by variant and
 * casts the second argument to Integer, then dereferences it. It passes the stored functions on
 * with the stored flags, after setting bit 0 and running them through updateChangedFlags. Every
 * branch returns Unit.INSTANCE.
 */
package app.ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.compose.lambda.WatchLaterSheetKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.debug2.DebugArticlesListViewKt;
import app.settings3.DeviceSettingsComposables;
import settings.SettingsSections;

import kotlin.Unit;

import auth.ui.AuthComposables;

import kotlin.jvm.functions.Function0;

public final class RecomposeDelegate implements Function2 {
    /**
     * The targets are 0 for the favorites list, 1 for the watch-later sheet, 2 for the debug
     * articles list, 3 for the release control sheet and 4 for the instruments section; any other
     * value falls to the auth screen.
     */
    public final int variant;
    public final Function0 onAction;
    public final Function1 callback;
    public final int flags;

    public RecomposeDelegate(Function0 function0, Function1 oneArgFunction, int i, int variant) {
        this.variant = variant;
        this.onAction = function0;
        this.callback = oneArgFunction;
        this.flags = i;
    }

    /**
     * Always builds variant 0, the favorites list screen; here the callback comes before the
     * action, unlike in the first constructor.
     */
    public RecomposeDelegate(Function1 oneArgFunction, Function0 function0, int i) {
        this.variant = 0;
        this.callback = oneArgFunction;
        this.onAction = function0;
        this.flags = i;
    }

    /**
     * Takes its arguments in the same order as the constructor above, but the caller supplies the
     * variant.
     */
    public RecomposeDelegate(Function1 oneArgFunction, Function0 function0, int i, int variant) {
        this.variant = variant;
        this.callback = oneArgFunction;
        this.onAction = function0;
        this.flags = i;
    }

    // Re-invokes the wrapped composable on recomposition.
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Unit unitValue = Unit.INSTANCE;
        Function0 function0 = this.onAction;
        Function1 oneArgFunction = this.callback;
        int i = this.flags;
        int variant = this.variant;
        Composer composer = (Composer) composerArg;
        // The cast throws ClassCastException if changedArg is not an Integer. Each branch then
        // calls getClass or intValue on it, which throws NullPointerException for null, and the
        // number itself is never used.
        Integer num = (Integer) changedArg;
        switch (variant) {
            case 0:
                num.getClass();
                FavoritesListScreenKt.FavoritesListScreen(function0, oneArgFunction, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
                return unitValue;
            case 1:
                num.intValue();
                WatchLaterSheetKt.watchLaterSheet(function0, oneArgFunction, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
                return unitValue;
            case 2:
                num.getClass();
                DebugArticlesListViewKt.DebugArticlesListView(function0, oneArgFunction, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
                return unitValue;
            case 3:
                num.intValue();
                DeviceSettingsComposables.releaseControlSheet(function0, oneArgFunction, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
                return unitValue;
            case 4:
                num.intValue();
                SettingsSections.instrumentsSection(function0, oneArgFunction, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
                return unitValue;
            default:
                num.intValue();
                AuthComposables.authScreen(function0, oneArgFunction, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
                return unitValue;
        }
    }
}
