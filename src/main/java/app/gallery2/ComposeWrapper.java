/*
 * One class shared by nine composables that each take a change mask, a composer, a modifier and a
 * click callback, in that order. The value of kind picks which one invoke reruns: 0 through 7 are
 * named cases, and every other value goes to the account footer. Both constructors store the same
 * three values and differ only in argument order, so call sites may pass the modifier or the
 * callback first. invoke ignores the incoming int and rebuilds the mask from changedFlags.
 */
package app.gallery2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.bottombar.ObservationJoystickBarKt;
import app.bottombar.ObservationSlidersBarKt;
import app.observation.ui.ObservationScreenKt;
import app.ui.rescue.RescueInfoViewKt;
import app.ui3.SkyWindowControlsKt;
import ui.components.CloseButton;
import ui.login.view.AcceptMarketingEmailKt;
import ui.login.view.AccountOkViewKt;

import kotlin.jvm.functions.Function0;

public final class ComposeWrapper implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final Modifier modifier;
    public final Function0 onClick;

    /**
     * Each branch sets bit 0 before calling updateChangedFlags, so a saved mask of 6 becomes 7.
     */
    public final int changedFlags;

    /**
     * This overload and the next one differ only in the type of the first argument, which decides
     * which one a call site binds to.
     */
    public ComposeWrapper(Modifier modifier, Function0 function0, int changedFlags, int kind) {
        this.kind = kind;
        this.modifier = modifier;
        this.onClick = function0;
        this.changedFlags = changedFlags;
    }

    /**
     * Stores exactly what the other constructor stores, so both produce identical behaviour for
     * the same values.
     */
    public ComposeWrapper(Function0 function0, Modifier modifier, int changedFlags, int kind) {
        this.kind = kind;
        this.onClick = function0;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int kind = this.kind;
        Composer composer = (Composer) p1;
        ((Number) p2).intValue();
        // kind selects which composable gets recomposed with the stored modifier and callback
        switch (kind) {
            case 0:
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // The shared parameter order (mask, composer, modifier, callback) is what lets one
                // class serve all nine targets.
                UserProfileGalleryImagePreviewComposables.Toolbar(changed, composer, this.modifier, this.onClick);
                return kotlin.Unit.INSTANCE;
            case 1:
                int changed2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                RescueInfoViewKt.RescueInfoView(changed2, composer, this.modifier, this.onClick);
                return kotlin.Unit.INSTANCE;
            case 2:
                int changed3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                CloseButton.showCloseButton(changed3, composer, this.modifier, this.onClick);
                return kotlin.Unit.INSTANCE;
            case 3:
                int changed4 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ObservationJoystickBarKt.BackButton(changed4, composer, this.modifier, this.onClick);
                return kotlin.Unit.INSTANCE;
            case 4:
                int changed5 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ObservationSlidersBarKt.backButton(changed5, composer, this.modifier, this.onClick);
                return kotlin.Unit.INSTANCE;
            case 5:
                int changed6 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ObservationScreenKt.SlewingNavBar(changed6, composer, this.modifier, this.onClick);
                return kotlin.Unit.INSTANCE;
            case 6:
                int changed7 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                SkyWindowControlsKt.ResetButton(changed7, composer, this.modifier, this.onClick);
                return kotlin.Unit.INSTANCE;
            case 7:
                int changed8 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                AcceptMarketingEmailKt.Footer(changed8, composer, this.modifier, this.onClick);
                return kotlin.Unit.INSTANCE;
            // Kind 8, and any value outside 0 to 7 including a negative one, lands here. A new
            // kind needs its own case before default, or it will silently render this footer.
            default:
                int changed9 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                AccountOkViewKt.Footer(changed9, composer, this.modifier, this.onClick);
                return kotlin.Unit.INSTANCE;
        }
    }
}
