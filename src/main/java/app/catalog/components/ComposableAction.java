/*
 * Keeps the arguments of an earlier composable call so that Compose can repeat the call with a new
 * Composer when its scope recomposes. The constructor decides which fields hold what, and kind
 * decides in invoke which composable gets them. Each branch casts the stored objects to its
 * target's parameter types, so kind and contents must agree or a ClassCastException follows. All
 * branches except kind 6 rebuild the change mask from the saved one and return Unit.
 */
package app.catalog.components;

import android.content.Context;

import androidx.compose.material3.NavigationItemColors;
import androidx.compose.material3.NavigationItemKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;

import app.bottombar.EnhancedVisionState;
import app.bottombar.ObservationMainTabBarKt;
import app.bottombar.ObservationSlidersBarKt;
import app.catalog.ui2.CatalogSortViewKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.branelix.EnvisionFirmwareUpdateScreenKt;
import app.data.geo.InstrumentType;
import app.notification.CatalogType;
import app.ui.calibration.CalibrationModeComponents;
import app.upload.ui.UploadScreenKt;
import kotlin.Unit;
import envision.calibration.steps.CalibrationMode;
import ui.buttons.PillButtons;

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareUpdateScreenState;

import kotlin.jvm.functions.Function0;

/* Recomposition lambda shared by several composables; kind selects the composable that is called again. */
public final class ComposableAction implements Function2 {
    /**
     * Values 0 to 8 each pick one composable in invoke. Every other value, such as 9 or -1,
     * reaches the default branch.
     */
    public final int kind;
    /**
     * These are untyped slots whose meaning depends on kind. For kind 1, first and second are the
     * two strings of an option row; for kind 5 they are two callbacks.
     */
    public final Object first;
    public final Object second;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final Object third;
    /**
     * This is the change mask recorded at the original call. Except in kind 6, invoke derives the
     * mask for the repeated call from this field, never from the integer Compose passes in.
     */
    public final int changed;

    /**
     * Fixes kind 5. third must be the bare Modifier companion, because that branch casts it to
     * Modifier.Companion.
     */
    public ComposableAction(Function0 first, Function0 second, Modifier.Companion third, boolean firstFlag, boolean secondFlag, int changed) {
        this.kind = 5;
        this.first = first;
        this.second = second;
        this.third = third;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.changed = changed;
    }

    /**
     * Fixes kind 8. The parameters arrive as second, third, the two flags, then first, which
     * differs from the field order, so callers must follow the parameter names. This order is the
     * argument order of CatalogSortRadioButtonField.
     */
    public ComposableAction(Modifier.Companion second, String third, boolean firstFlag, boolean secondFlag, Function0 first, int changed) {
        this.kind = 8;
        this.second = second;
        this.third = third;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.first = first;
        this.changed = changed;
    }

    /**
     * Kind comes from the caller. The slot types fit kind 1, where third must be a Function1, and
     * the default branch, where third must be a Context.
     */
    public ComposableAction(Object first, Object second, boolean firstFlag, boolean secondFlag, Object third, int changed, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.third = third;
        this.changed = changed;
    }

    /**
     * Fixes kind 7. second must be a CalibrationMode for the mode card.
     */
    public ComposableAction(CalibrationMode second, boolean firstFlag, Function0 first, Modifier.Companion third, boolean secondFlag, int changed) {
        this.kind = 7;
        this.second = second;
        this.firstFlag = firstFlag;
        this.first = first;
        this.third = third;
        this.secondFlag = secondFlag;
        this.changed = changed;
    }

    /**
     * Kind comes from the caller. first is typed as a callback and third as a Modifier, which fits
     * branches 2 to 4; those branches cast these two fields the same way.
     */
    public ComposableAction(Object second, boolean firstFlag, boolean secondFlag, Function0 first, Modifier third, int changed, int kind) {
        this.kind = kind;
        this.second = second;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.first = first;
        this.third = third;
        this.changed = changed;
    }

    /**
     * Fixes kind 6. third carries the composable content as a Function2.
     */
    public ComposableAction(boolean firstFlag, TextStyle first, NavigationItemColors second, boolean secondFlag, Function2 third, int changed) {
        this.kind = 6;
        this.firstFlag = firstFlag;
        this.first = first;
        this.second = second;
        this.secondFlag = secondFlag;
        this.third = third;
        this.changed = changed;
    }

    /**
     * Fixes kind 0, where all three object slots hold callbacks.
     */
    public ComposableAction(boolean firstFlag, boolean secondFlag, Function0 first, Function0 second, Function0 third, int changed) {
        this.kind = 0;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.first = first;
        this.second = second;
        this.third = third;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        // Every branch casts and touches the incoming integer, so a null or non-Integer argument
        // throws before any composable runs. Only branch 6 uses its value.
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                // OR-ing 1 sets the lowest bit of the saved mask, which Compose reads as a forced
                // call; a saved 6 becomes 7. updateChangedFlags then adjusts that mask for the
                // repeated call.
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                CatalogOptionsPages.instrumentsPage(this.firstFlag, this.secondFlag, (Function0) this.first, (Function0) this.second, (Function0) this.third, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // Unlike branches 2 to 4, third here is the Function1 listener, not a modifier.
                UploadScreenKt.optionRow((String) this.first, (String) this.second, this.firstFlag, this.secondFlag, (Function1) this.third, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).getClass();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Function0 callback = (Function0) this.first;
                Modifier modifier = (Modifier) this.third;
                // Branches 2 to 4 read the same fields in the same order. They differ only in the
                // target composable and in the cast applied to second.
                ObservationMainTabBarKt.captureTabButton((String) this.second, this.firstFlag, this.secondFlag, callback, modifier, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 3: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).getClass();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Function0 callback = (Function0) this.first;
                Modifier modifier = (Modifier) this.third;
                ObservationMainTabBarKt.enhancedVisionButton((EnhancedVisionState) this.second, this.firstFlag, this.secondFlag, callback, modifier, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 4: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).getClass();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Function0 callback = (Function0) this.first;
                Modifier modifier = (Modifier) this.third;
                ObservationSlidersBarKt.sliderToggleButton((CatalogType) this.second, this.firstFlag, this.secondFlag, callback, modifier, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 5: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).getClass();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                boolean firstFlag = this.firstFlag;
                boolean secondFlag = this.secondFlag;
                // A chained modifier stored in third would fail the Modifier.Companion cast. Only
                // the bare companion fits.
                PillButtons.UniPillButtonsVertical((Function0) this.first, (Function0) this.second, (Modifier.Companion) this.third, firstFlag, secondFlag, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 6: {
                // Unlike the other branches, this one passes both the stored changed value and the
                // incoming integer through unchanged. It returns the callee's result instead of
                // Unit.
                Composer composer = (Composer) composerObject;
                int changedValue = ((Integer) changedObject).intValue();
                Function2 content = (Function2) this.third;
                int changed = this.changed;
                return NavigationItemKt.o(this.firstFlag, (TextStyle) this.first, (NavigationItemColors) this.second, this.secondFlag, content, changed, composer, changedValue);
            }
            case 7: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).getClass();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Modifier.Companion modifier = (Modifier.Companion) this.third;
                boolean secondFlag = this.secondFlag;
                // Here secondFlag is passed after the modifier, not next to firstFlag as in most
                // branches.
                CalibrationModeComponents.modeCard((CalibrationMode) this.second, this.firstFlag, (Function0) this.first, modifier, secondFlag, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 8: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).getClass();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                boolean secondFlag = this.secondFlag;
                Function0 callback = (Function0) this.first;
                // Here second is the modifier and third the label string, which reverses the roles
                // these fields have in branches 2 to 4.
                CatalogSortViewKt.CatalogSortRadioButtonField((Modifier.Companion) this.second, (String) this.third, this.firstFlag, secondFlag, callback, composer, changedFlags);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).getClass();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // Reached for any kind outside 0 to 8. first must then be the firmware update
                // screen state, second an InstrumentType and third a Context.
                InstrumentType firmwareStatusInfo = (InstrumentType) this.second;
                boolean secondFlag = this.secondFlag;
                Context context = (Context) this.third;
                EnvisionFirmwareUpdateScreenKt.messageSection((RalbeNiaFirmwareUpdateScreenState) this.first, firmwareStatusInfo, this.firstFlag, secondFlag, context, composer, changedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
