/*
 * Recomposition entry that redraws one of two rating pop-up views with the modifier, view model
 * and click handler captured at construction. The Compose runtime calls invoke with the composer
 * and an integer; kind 0 draws the rating view, and any other kind draws the share view from the
 * same pop-up sheet file. The integer argument is not otherwise used.
 */
package app.ui.navigation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import app.objectinfo.RatingViewModel;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class ComposableInvoker implements Function2 {
    public final int kind;
    public final Modifier.Companion modifier;
    public final RatingViewModel viewModel;
    public final Function0 onClick;
    public final int flags;

    public ComposableInvoker(Modifier.Companion modifier, RatingViewModel viewModel, Function0 onClick, int flags, int kind) {
        this.kind = kind;
        this.modifier = modifier;
        this.viewModel = viewModel;
        this.onClick = onClick;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        Modifier.Companion companion = this.modifier;
        switch (kind) {
            case 0:
                // Setting bit 0 of the saved flags before updateChangedFlags marks the restarted
                // call as forced, so it recomposes rather than being skipped.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                RatingViewModel ratingViewModel = this.viewModel;
                Function0 function0 = this.onClick;
                RatingPopUpSheetKt.RatingView(companion, ratingViewModel, function0, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                RatingViewModel ratingViewModel2 = this.viewModel;
                Function0 function02 = this.onClick;
                RatingPopUpSheetKt.ShareOnAmazonView(companion, ratingViewModel2, function02, composer, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
