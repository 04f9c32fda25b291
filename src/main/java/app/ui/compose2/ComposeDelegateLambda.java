/*
 * Stores the arguments of one of two composable calls and replays them when invoked with a
 * Composer and a change mask. invoke() sends selector 0 or 1 to TourPlayerOverlay and any other
 * value to OnboardingPermissionRow. Both paths unbox and drop the passed mask, set bit 0 of flags
 * before updateChangedFlags, and pass lastFlags unchanged.
 */
package app.ui.compose2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.onboarding3.PermissionRowKt;
import kotlin.Unit;
import onboarding.OnboardingPermission;

import kotlin.jvm.functions.Function0;

public final class ComposeDelegateLambda implements Function2 {
    // Chooses which composable invoke() calls.
    public final int selector;
    /**
     * Holds a Function1 for the overlay and an OnboardingPermission for the permission row.
     */
    public final Object stateHolder;
    public final Object modifier;
    public final boolean enabled;
    public final boolean checked;
    public final int flags;
    /**
     * Second mask, passed to both targets exactly as stored.
     */
    public final int lastFlags;

    /**
     * Meant for selectors 0 and 1. With any other selector, invoke() would cast the stored
     * Function1 to OnboardingPermission and fail.
     */
    public ComposeDelegateLambda(int flags, int lastFlags, int selector, Modifier modifier, Function1 stateHolder, boolean enabled, boolean checked) {
        this.selector = selector;
        this.stateHolder = stateHolder;
        this.modifier = modifier;
        this.enabled = enabled;
        this.checked = checked;
        this.flags = flags;
        this.lastFlags = lastFlags;
    }

    /**
     * Fixes selector 2. modifier carries the row's Function0 callback, not a Modifier.
     */
    public ComposeDelegateLambda(OnboardingPermission stateHolder, boolean enabled, boolean checked, Function0 modifier, int flags, int lastFlags) {
        selector = 2;
        this.stateHolder = stateHolder;
        this.enabled = enabled;
        this.checked = checked;
        this.modifier = modifier;
        this.flags = flags;
        this.lastFlags = lastFlags;
    }

    /**
     * Only 0 and 1 are tested, so values such as 2, 3 or -1 all reach the permission row. The
     * overlay receives the adjusted mask first and lastFlags second.
     */
    @Override
    public final Object invoke(Object argE, Object changed) {
        if (selector != 0) {
            if (selector != 1) {
                Composer composer = (Composer)argE;
                ((Number)changed).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                Function0 modifierD = (Function0)this.modifier;
                int lastFlags = this.lastFlags;
                PermissionRowKt.OnboardingPermissionRow((OnboardingPermission) this.stateHolder, this.enabled, this.checked, modifierD, composer, updateChangedFlags, lastFlags);
                return Unit.INSTANCE;
            }
        }
        Composer composer = (Composer)argE;
        ((Number)changed).intValue();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        boolean checked = this.checked;
        int lastFlags = this.lastFlags;
        Function1 stateHolder = (Function1) this.stateHolder;
        TourPlayerOverlayKt.TourPlayerOverlay(updateChangedFlags, lastFlags, composer, (Modifier)this.modifier, stateHolder, this.enabled, checked);
        return Unit.INSTANCE;
    }
}
