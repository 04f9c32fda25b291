/*
 * Re-invokes one of eight composables that take only a modifier, a Composer and changed flags,
 * with kind choosing which one. Every branch passes the stored flags, with the low bit set,
 * through updateChangedFlags. The int given to invoke is only checked to be an Integer and is
 * otherwise ignored. Kinds 0 to 6 have explicit cases, and 7 or any other value, including
 * negatives, runs the default account content.
 */
package app.compose.content;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import app.hub.components.UniHubDeviceFilterButtonKt;
import app.home.LifecycleRefreshOverlayKt;
import app.onboarding3.SplashOverlayKt;
import app.search2.AccountOkRecomposeScope;
import app.statusheader.TargetCard;
import kotlin.Unit;
import gallery.ui.components.GalleryEmptyViewKt;

public final class ScreenInvoker implements Function2 {
    public final int kind;
    /**
     * The field is typed as Modifier.Companion, so it can hold only the empty base modifier, not a
     * chained one.
     */
    public final Modifier.Companion modifier;
    public final int flags;

    public ScreenInvoker(Modifier.Companion companion, int i, int i2) {
        this.kind = i2;
        this.modifier = companion;
        this.flags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int i2 = this.flags;
        Modifier.Companion companion = this.modifier;
        switch (i) {
            case 0:
                // With flags 4, the value handed to updateChangedFlags is 5, because the low bit
                // is always added first.
                SearchViewKt.NoResultFound(companion, composer, RecomposeScopeImplKt.updateChangedFlags(i2 | 1));
                return Unit.INSTANCE;
            case 1:
                SearchViewKt.EmptySearch(companion, composer, RecomposeScopeImplKt.updateChangedFlags(i2 | 1));
                return Unit.INSTANCE;
            case 2:
                GalleryEmptyViewKt.Content(companion, composer, RecomposeScopeImplKt.updateChangedFlags(i2 | 1));
                return Unit.INSTANCE;
            case 3:
                TargetCard.targetCard(companion, composer, RecomposeScopeImplKt.updateChangedFlags(i2 | 1));
                return Unit.INSTANCE;
            case 4:
                SplashOverlayKt.SplashOverlay(companion, composer, RecomposeScopeImplKt.updateChangedFlags(i2 | 1));
                return Unit.INSTANCE;
            case 5:
                LifecycleRefreshOverlayKt.LifecycleRefreshOverlay(companion, composer, RecomposeScopeImplKt.updateChangedFlags(i2 | 1));
                return Unit.INSTANCE;
            case 6:
                UniHubDeviceFilterButtonKt.UniHubDeviceFilterButton(companion, composer, RecomposeScopeImplKt.updateChangedFlags(i2 | 1));
                return Unit.INSTANCE;
            default:
                AccountOkRecomposeScope.Content(companion, composer, RecomposeScopeImplKt.updateChangedFlags(i2 | 1));
                return Unit.INSTANCE;
        }
    }
}
