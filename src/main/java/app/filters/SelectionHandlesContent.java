/*
 * Restartable composable lambda that calls one of several composables again when Compose
 * recomposes that scope; each target takes a Modifier, a click callback and an enabled flag. The
 * variant fixed at construction selects the target. The three constructors differ only in
 * parameter order and in how the variant is set. Each invoke rebuilds the call from the captured
 * fields and derives the flags from the captured changedFlags.
 */
package app.filters;

import androidx.compose.foundation.text.selection.AndroidSelectionHandles_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.bottombar.ObservationJoystickBarKt;
import kotlin.jvm.functions.Function2;
import app.layers.LayersSheetKt;
import app.ui3.SkyWindowEditCardKt;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class SelectionHandlesContent implements Function2 {
    public final int variant;
    public final Modifier modifier;
    public final Function0 onClick;
    public final boolean enabled;
    public final int changedFlags;

    /**
     * Always builds variant 3, which routes to AndroidSelectionHandles_androidKt.a.
     */
    public SelectionHandlesContent(Modifier modifier, Function0 onClick, boolean enabled, int changedFlags) {
        this.variant = 3;
        this.modifier = modifier;
        this.onClick = onClick;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
    }

    /**
     * Always builds variant 2, the GotoButton path.
     */
    public SelectionHandlesContent(boolean enabled, Modifier modifier, Function0 onClick, int changedFlags) {
        this.variant = 2;
        this.enabled = enabled;
        this.modifier = modifier;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    /**
     * Takes the variant from the caller; values outside 0 to 4 fall through to SkyWindowEditCard.
     */
    public SelectionHandlesContent(boolean enabled, Function0 onClick, Modifier modifier, int changedFlags, int variant) {
        this.variant = variant;
        this.enabled = enabled;
        this.onClick = onClick;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer)p1;
        ((Integer)p2).intValue();
        // The second argument is unboxed, but only variant 3 uses it; the other paths derive their
        // flags from changedFlags alone.
        switch (this.variant) {
            case 0: {
                Modifier modifier = this.modifier;
                Function0 function0 = this.onClick;
                boolean z = this.enabled;
                int i = this.changedFlags;
                // Sets bit 0, the flag Compose treats as forcing the call, and then passes the
                // value through updateChangedFlags. For example, stored flags of 6 become 7 before
                // that call.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(i | 1);
                UniFiltersMenuKt.UniFiltersMenu(modifier, function0, z, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            }
            // Variant 1 takes exactly the same path as variant 0.
            case 1: {
                Modifier modifier = this.modifier;
                Function0 function0 = this.onClick;
                boolean z = this.enabled;
                int i = this.changedFlags;
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(i | 1);
                UniFiltersMenuKt.UniFiltersMenu(modifier, function0, z, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            }
            case 2: {
                Modifier modifier = this.modifier;
                Function0 function0 = this.onClick;
                boolean z = this.enabled;
                int i = this.changedFlags;
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(i | 1);
                ObservationJoystickBarKt.GotoButton(modifier, function0, z, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            }
            case 3: {
                Modifier modifier = this.modifier;
                Function0 function0 = this.onClick;
                boolean z = this.enabled;
                int i = this.changedFlags;
                // Unlike the other variants, this passes changedFlags unaltered along with the
                // second invoke argument, and returns whatever a returns instead of Unit.
                return AndroidSelectionHandles_androidKt.a(modifier, function0, z, i, composer, ((Integer) p2).intValue());
            }
            case 4: {
                Modifier modifier = this.modifier;
                Function0 function0 = this.onClick;
                boolean z = this.enabled;
                int i = this.changedFlags;
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(i | 1);
                // Variant 4 renders LayersSheetKt.settingsSection with the same adjusted flags.
                LayersSheetKt.settingsSection(modifier, function0, z, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            }
            // Every variant above 4 or below 0 lands here and renders SkyWindowEditCard.
            default: {
                Modifier modifier = this.modifier;
                Function0 function0 = this.onClick;
                boolean z = this.enabled;
                int i = this.changedFlags;
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(i | 1);
                SkyWindowEditCardKt.SkyWindowEditCard(modifier, function0, z, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            }
            }
    }
}
