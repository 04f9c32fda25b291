/*
 * Packages one Compose call with its captured arguments so that it can run again later as a
 * (Composer, Int) function, such as a restart lambda. The constructor stores a kind code, and
 * invoke switches on that code to pick which composable to call. The same six fields hold
 * different types for different kinds, so each cast in invoke only works for values stored under
 * that kind. Kinds 2 to 4 pass the raw int and the stored flags to a library helper and return its
 * result. The other branches adjust the flags themselves and return Unit.
 */
package app.ui.composables;

import androidx.compose.material3.AnalogTimePickerState;
import androidx.compose.material3.ExposedDropdownMenuDefaults;
import androidx.compose.material3.TimePickerKt;
import androidx.compose.material3.internal.BasicEdgeToEdgeDialogKt;
import androidx.compose.material3.internal.PredictiveBackState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.branelix.EnvisionFirmwareUpdateScreenKt;
import app.home.view.FormState;
import app.home.view.HomePageWidget;
import app.onboarding5.EnvisionOnboardingViewKt;
import app.settings.components.UniSettingsUserCard;
import ui.components.AlertSeverity;
import ui.components.CheckMarkSelectionKt;

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareUpdateScreenState;

import kotlin.Unit;

import java.util.UUID;

import kotlin.jvm.functions.Function0;

public final class ComposeCallWrapper implements kotlin.jvm.functions.Function2 {

    /**
     * Selects the branch in invoke: the values 0 to 7 each have their own case, and 8 or any other
     * value falls to the default branch.
     */
    public final int kind;
    public final Object callback;
    public final Object value;
    public final boolean flag;
    public final int changedFlags;
    public final int otherFlags;

    /**
     * Fixes kind 4 for the edge-to-edge dialog branch; callback must be a Function0 and value must
     * be a PredictiveBackState.
     */
    public ComposeCallWrapper(final PredictiveBackState predictiveBackState, final boolean b, final Function0 function0, final int n, final int n2) {
        this.kind = 4;
        this.value = predictiveBackState;
        this.flag = b;
        this.callback = function0;
        this.changedFlags = n;
        this.otherFlags = n2;
    }

    /**
     * Fixes kind 3, so invoke passes this Modifier and AnalogTimePickerState to the time picker
     * helper.
     */
    public ComposeCallWrapper(final Modifier callback, final AnalogTimePickerState value, final int changedFlags, final boolean flag, final int otherFlags) {
        this.kind = 3;
        this.callback = callback;
        this.value = value;
        this.changedFlags = changedFlags;
        this.flag = flag;
        this.otherFlags = otherFlags;
    }

    /**
     * Fixes kind 8, which invoke handles in its default branch, with the screen state in callback
     * and the severity in value.
     */
    public ComposeCallWrapper(final RalbeNiaFirmwareUpdateScreenState callback, final AlertSeverity value, final boolean flag, final int changedFlags, final int otherFlags) {
        this.kind = 8;
        this.callback = callback;
        this.value = value;
        this.flag = flag;
        this.changedFlags = changedFlags;
        this.otherFlags = otherFlags;
    }

    /**
     * Generic form that takes the kind as an argument; callback is typed Function0 here, so kinds
     * whose callback holds something else, such as 2 and 6, cannot use this constructor.
     */
    public ComposeCallWrapper(final boolean b, final Object o, final Function0 function0, final int n, final int n2, final int kind) {
        this.kind = kind;
        this.flag = b;
        this.value = o;
        this.callback = function0;
        this.changedFlags = n;
        this.otherFlags = n2;
    }

    /**
     * Generic form that accepts any callback object; kinds 2 and 6 need it because their callback
     * holds an ExposedDropdownMenuDefaults or a Modifier.
     */
    public ComposeCallWrapper(final Object o, final boolean b, final Object o2, final int n, final int n2, final int kind) {
        this.kind = kind;
        this.callback = o;
        this.flag = b;
        this.value = o2;
        this.changedFlags = n;
        this.otherFlags = n2;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        return switch (this.kind) {
            case 0 -> {
                final Composer composer = (Composer)o;
                ((Number)o2).intValue();
                // The incoming int is unboxed but never used; the replay is driven by the stored
                // flags. OR-ing in 1 sets the lowest bit, which the runtime reads as a forced
                // recomposition, so stored flags of 0 become 1 before updateChangedFlags runs.
                final int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 0x1);
                // Kind 0 keeps the Function0 in callback and a Function2 in value.
                WhatsNewContentViewKt.closeBar((Function0)this.callback, this.flag, (kotlin.jvm.functions.Function2)this.value, composer, changedFlags, this.otherFlags);
                yield Unit.INSTANCE;
            }
            case 1 -> {
                final Composer composer = (Composer)o;
                ((Number)o2).intValue();
                final int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 0x1);
                final Modifier modifier = (Modifier)this.value;
                final Function0 function0 = (Function0)this.callback;
                final int otherFlags = this.otherFlags;
                final boolean flag = this.flag;
                CheckMarkSelectionKt.CheckMarkSelection(modifier, function0, flag, changedFlags, composer, otherFlags);
                yield Unit.INSTANCE;
            }
            case 2 -> {
                final Composer composer = (Composer)o;
                // Unlike the branches that return Unit, kind 2 passes the raw int and the
                // unmodified stored flags to the library helper and yields whatever the helper
                // returns.
                yield ExposedDropdownMenuDefaults.b((ExposedDropdownMenuDefaults)this.callback, this.flag, (Modifier)this.value, this.changedFlags, this.otherFlags, composer, ((Number)o2).intValue());
            }
            case 3 -> {
                final Composer composer = (Composer)o;
                yield TimePickerKt.m((Modifier)this.callback, (AnalogTimePickerState)this.value, this.changedFlags, this.flag, this.otherFlags, composer, ((Number)o2).intValue());
            }
            case 4 -> {
                final Composer composer = (Composer)o;
                yield BasicEdgeToEdgeDialogKt.a((PredictiveBackState)this.value, this.flag, (Function0)this.callback, this.changedFlags, this.otherFlags, composer, ((Number)o2).intValue());
            }
            case 5 -> {
                final Composer composer = (Composer)o;
                ((Number)o2).intValue();
                final int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 0x1);
                final UUID deviceId = (UUID)this.value;
                final Function0 function0 = (Function0)this.callback;
                final int otherFlags = this.otherFlags;
                final boolean flag = this.flag;
                // The arguments are reordered here: the callback comes first, then the flag, then
                // the UUID held in value.
                EnvisionOnboardingViewKt.envisionOnboardingView(function0, flag, deviceId, composer, changedFlags, otherFlags);
                yield Unit.INSTANCE;
            }
            case 6 -> {
                final Composer composer = (Composer)o;
                ((Number)o2).intValue();
                final int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 0x1);
                final FormState formState = (FormState)this.value;
                final Modifier modifier = (Modifier)this.callback;
                final int otherFlags = this.otherFlags;
                final boolean flag = this.flag;
                // Kind 6 keeps the Modifier in callback and the FormState in value, so the field
                // names do not describe their contents for this kind.
                HomePageWidget.homePageCardSimple(modifier, flag, formState, composer, changedFlags, otherFlags);
                yield Unit.INSTANCE;
            }
            case 7 -> {
                final Composer composer = (Composer)o;
                ((Number)o2).intValue();
                final int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 0x1);
                final String userDetail = (String)this.value;
                final Function0 function0 = (Function0)this.callback;
                final int otherFlags = this.otherFlags;
                final boolean flag = this.flag;
                // The flag comes first in this call, followed by the String from value and then
                // the Function0 from callback.
                UniSettingsUserCard.uniSettingsUserCard(flag, userDetail, function0, composer, changedFlags, otherFlags);
                yield Unit.INSTANCE;
            }
            // Reached for kind 8 and for any unknown kind; the casts fail unless callback holds
            // the firmware screen state and value holds the alert severity.
            default -> {
                final Composer composer = (Composer)o;
                ((Number)o2).intValue();
                final int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 0x1);
                final AlertSeverity alertSeverity = (AlertSeverity)this.value;
                final RalbeNiaFirmwareUpdateScreenState ralbeNiaFirmwareUpdateScreenState = (RalbeNiaFirmwareUpdateScreenState)this.callback;
                final int otherFlags = this.otherFlags;
                final boolean flag = this.flag;
                EnvisionFirmwareUpdateScreenKt.iconWithLoader(ralbeNiaFirmwareUpdateScreenState, alertSeverity, flag, composer, changedFlags, otherFlags);
                yield Unit.INSTANCE;
            }
        };
    }
}
