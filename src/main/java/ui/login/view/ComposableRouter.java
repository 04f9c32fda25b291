/*
 * One Function2 serves seven composables, chosen by variant, each called again with the current
 * Composer. The three untyped slots subject, action and argument are cast differently in each
 * case, so a value's meaning depends entirely on the variant it was built with. Every branch
 * rebuilds the changed mask from the stored one with bit 0 set and returns Unit.
 */
package ui.login.view;

import android.app.Activity;

import androidx.compose.material3.SnackbarHostState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.lifecycle.AndroidViewModel;

import app.account2.ErrorViewModel;
import app.account2.PasswordResetViewModel;
import app.account2.UsernameViewModel;
import app.account2.VisibilityViewModel;
import kotlin.jvm.functions.Function2;
import app.data.geo.GeoLocation;
import app.objectinfo.RatingViewModel;
import app.offline.OfflineDataPickerViewKt;
import app.onboarding2.UniWindowSize;
import app.rentaria.ModuleContainer;
import app.ui.navigation.RatingPopUpSheetKt;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class ComposableRouter implements Function2 {

    // Selects which composable this lambda recomposes.
    public final int variant;

    /**
     * First positional argument of the target composable: a view model, a Modifier or a
     * GeoLocation, depending on variant.
     */
    public final Object subject;

    /**
     * Usually a Function0 callback, but for variant 3 it holds an Activity.
     */
    public final Object action;
    /**
     * This is UniWindowSize for 3, the second callback for 1, and a view model or ModuleContainer
     * elsewhere.
     */
    public final Object argument;
    public final int changed;

    /**
     * Types subject as an AndroidViewModel and leaves action untyped, which lets variant 3 store
     * an Activity in action.
     */
    public ComposableRouter(AndroidViewModel androidViewModel, Object obj, Object obj2, int i, int i2) {
        this.variant = i2;
        this.subject = androidViewModel;
        this.action = obj;
        this.argument = obj2;
        this.changed = i;
    }

    /**
     * Types action as Function0 and accepts any subject, such as the Modifier for variants 2, 4
     * and 6 or the GeoLocation for 5; as in the other constructor, i is the changed mask and i2
     * the variant.
     */
    public ComposableRouter(Object obj, Function0 function0, Object obj2, int i, int i2) {
        this.variant = i2;
        this.subject = obj;
        this.argument = obj2;
        this.action = function0;
        this.changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The casts are checked only here, so a subject, action or argument that does not match
        // its variant fails with ClassCastException when Compose invokes the lambda, not when it
        // is built.
        switch (this.variant) {
            // Variant 0 passes the view model, the callback and a SnackbarHostState to
            // HandleNavigation.
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Function0 function0 = (Function0) this.action;
                SnackbarHostState snackbarHostState = (SnackbarHostState) this.argument;
                ForgotPasswordViewKt.HandleNavigation((PasswordResetViewModel) this.subject, function0, snackbarHostState, composer, changedFlags);
                break;
            // Variant 1 casts both action and argument to Function0, giving GuestCGUView two
            // callbacks.
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                int changedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                GuestCGUViewKt.GuestCGUView((VisibilityViewModel) this.subject, (Function0) this.action, (Function0) this.argument, composer2, changedFlags2);
                break;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).getClass();
                int changedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Modifier modifier = (Modifier) this.subject;
                VisibilityViewModel visibilityViewModel = (VisibilityViewModel) this.argument;
                GuestCGUViewKt.Footer(modifier, visibilityViewModel, (Function0) this.action, composer3, changedFlags3);
                break;
            // Variant 3 routes three different types into LoginNavigation: ErrorViewModel,
            // Activity and UniWindowSize.
            case 3:
                Composer composer4 = (Composer) obj;
                ((Integer) obj2).getClass();
                int changedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                LoginNav.LoginNavigation((ErrorViewModel) this.subject, (Activity) this.action, (UniWindowSize) this.argument, composer4, changedFlags4);
                break;
            case 4:
                Composer composer5 = (Composer) obj;
                ((Integer) obj2).getClass();
                int changedFlags5 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Modifier modifier2 = (Modifier) this.subject;
                UsernameViewModel usernameViewModel = (UsernameViewModel) this.argument;
                UsernameChoiceViewKt.Footer(modifier2, usernameViewModel, (Function0) this.action, composer5, changedFlags5);
                break;
            // Unboxing with intValue() has the same effect as the getClass() checks in the other
            // cases: a null or non-Integer second argument throws.
            case 5:
                ((Integer) obj2).intValue();
                int changedFlags6 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                OfflineDataPickerViewKt.OfflineDataPickerView((GeoLocation) this.subject, (ModuleContainer) this.argument, (Function0) this.action, (Composer) obj, changedFlags6);
                break;
            // Any other value, including 6 and negatives, calls RatingPopUpSheet.
            default:
                Composer composer6 = (Composer) obj;
                ((Integer) obj2).getClass();
                int changedFlags7 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Modifier modifier3 = (Modifier) this.subject;
                RatingViewModel ratingViewModel = (RatingViewModel) this.argument;
                RatingPopUpSheetKt.RatingPopUpSheet(modifier3, ratingViewModel, (Function0) this.action, composer6, changedFlags7);
                break;
        }
        return Unit.INSTANCE;
    }
}
