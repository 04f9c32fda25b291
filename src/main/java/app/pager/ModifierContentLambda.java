/*
 * Defers a call to one of seven composable screens or sheets, chosen by mode, until Compose
 * invokes it with a Composer and an Integer. Each branch passes the same captured modifier, the
 * two Function0 callbacks and adjusted changed flags. The first constructor always selects mode 0;
 * the second takes the mode explicitly and lists its parameters in a different order, so callers
 * must match argument positions to the constructor they use.
 */
package app.pager;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

import app.observation.ui.SolarFilterScreenKt;

import app.outcome.OnboardingScreen;

import kotlin.Unit;

import auth.ui.AuthMarketingSheetKt;

import favorites.FavoritesSignInSheetKt;

import kotlin.jvm.functions.Function0;

import galbetec.ui.components.AlreadyObservingSheetKt;

import skyobject.ui.components.BottomSheetObjectNotInSkyWindowKt;

public final class ModifierContentLambda implements Function2 {

    /**
     * Selects the target: 0 SolarFilterNavigation.Screen, 1 AlreadyObservingSheet, 2
     * BottomSheetObjectNotInSkyWindow, 3 SolarFilterScreen, 4 OnboardingScreen.Content, 5
     * AuthMarketingSheet, any other value FavoritesSignInSheet.
     */
    public final int mode;
    public final Modifier.Companion modifier;
    public final Function0 onClick;
    public final Function0 onLongClick;
    /**
     * Changed bitmask captured at construction; each invoke sets its lowest bit and passes the
     * result through RecomposeScopeImplKt.updateChangedFlags.
     */
    public final int changedFlags;

    public ModifierContentLambda(Modifier.Companion modifier, Function0 onClick, Function0 onLongClick, int changedFlags) {
        this.mode = 0;
        this.modifier = modifier;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.changedFlags = changedFlags;
    }

    public ModifierContentLambda(Function0 onClick, Function0 onLongClick, Modifier.Companion modifier, int changedFlags, int mode) {
        this.mode = mode;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        // Example: mode 4 reaches OnboardingScreen.Content, while 6 or -1 fall through to the
        // default branch.
        switch (mode) {
            case 0:
                // The getClass call on the second argument only checks that it is a non-null
                // Integer, throwing NullPointerException or ClassCastException otherwise; its
                // value is not used.
                Composer composer = (Composer) o;
                ((Integer) o2).getClass();
                SolarFilterNavigation.Screen(RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), composer, modifier, onClick, onLongClick);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) o;
                ((Integer) o2).getClass();
                AlreadyObservingSheetKt.showAlreadyObservingSheet(RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), composer2, modifier, onClick, onLongClick);
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) o;
                ((Integer) o2).getClass();
                BottomSheetObjectNotInSkyWindowKt.BottomSheetObjectNotInSkyWindow(RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), composer3, modifier, onClick, onLongClick);
                return Unit.INSTANCE;
            case 3:
                Composer composer4 = (Composer) o;
                ((Integer) o2).getClass();
                SolarFilterScreenKt.SolarFilterScreen(RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), composer4, modifier, onClick, onLongClick);
                return Unit.INSTANCE;
            case 4:
                Composer composer5 = (Composer) o;
                ((Integer) o2).getClass();
                OnboardingScreen.Content(RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), composer5, modifier, onClick, onLongClick);
                return Unit.INSTANCE;
            case 5:
                Composer composer6 = (Composer) o;
                ((Integer) o2).getClass();
                AuthMarketingSheetKt.AuthMarketingSheet(RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), composer6, modifier, onClick, onLongClick);
                return Unit.INSTANCE;
            default:
                Composer composer7 = (Composer) o;
                ((Integer) o2).getClass();
                // The default covers every mode outside 0 to 5, so an unexpected mode shows the
                // favorites sign-in sheet rather than throwing.
                FavoritesSignInSheetKt.FavoritesSignInSheet(RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), composer7, modifier, onClick, onLongClick);
                return Unit.INSTANCE;
        }
    }
}
