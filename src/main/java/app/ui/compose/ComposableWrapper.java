/*
 * Holds the arguments of a search-bar style composable call so the call can be replayed. invoke
 * receives a Composer and a changed value and picks one of three screen functions by variant. It
 * then forwards the stored modifier, label, callback and flags to that function. The changed value
 * is only checked for null and is never read.
 */
package app.ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.gallery.GalleryScreenKt;
import app.science.ui.MissionCategoryViewKt;

import kotlin.Unit;

public final class ComposableWrapper implements Function2 {
    public final int variant;
    public final Modifier.Companion modifier;
    public final String label;
    public final Function1 callback;
    public final int flags;

    /**
     * Variant 0 calls SearchBar and 1 calls the mission category group; any other value calls
     * GallerySearchBar.
     */
    public ComposableWrapper(String str, Function1 oneArgFunction, Modifier.Companion companion, int i, int variant) {
        this.variant = variant;
        this.label = str;
        this.callback = oneArgFunction;
        this.modifier = companion;
        this.flags = i;
    }

    /**
     * Fixes variant to 1, so instances built this way always take the mission category branch.
     */
    public ComposableWrapper(Modifier.Companion companion, String str, Function1 oneArgFunction, int i) {
        this.variant = 1;
        this.modifier = companion;
        this.label = str;
        this.callback = oneArgFunction;
        this.flags = i;
    }

    // Re-invokes the wrapped composable on recomposition.
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int i = this.variant;
        Composer composer = (Composer) composerArg;
        changedArg.getClass();
        switch (i) {
            case 0:
                // ORing 1 sets the lowest bit of the stored flags before updateChangedFlags
                // adjusts them, so stored flags of 6 become 7; the other two branches do the same.
                FavoritesListScreenKt.SearchBar(RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), composer, this.modifier, this.label, this.callback);
                return Unit.INSTANCE;
            case 1:
                MissionCategoryViewKt.secondCardsGroupMissionCategory(RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), composer, this.modifier, this.label, this.callback);
                return Unit.INSTANCE;
            default:
                GalleryScreenKt.GallerySearchBar(RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), composer, this.modifier, this.label, this.callback);
                return Unit.INSTANCE;
        }
    }
}
