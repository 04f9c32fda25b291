/*
 * Restart callback for the Envision firmware update screen. When Compose redraws the scope it
 * passes a Composer and an int; the int is unboxed and dropped, the three stored change masks are
 * normalised, and EnvisionFirmwareUpdateScreenKt.envisionFirmwareUpdateScreen is called again with
 * the 24 captured arguments in constructor order.
 */
package app.branelix;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import app.data.geo.InstrumentType;
import kotlin.Unit;

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareUpdateScreenState;

import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * Restarts the Envision firmware update screen composable with its captured arguments.
 */
public final class FirmwareScreenLambda implements Function2 {
    public final Function0 onSecondary;
    public final boolean showDetails;
    public final int changed1;
    public final int changed2;
    public final int columns;
    public final Function0 onOpen;
    public final String title;
    public final RalbeNiaFirmwareUpdateScreenState state;
    public final List items;
    public final InstrumentType uiState;
    public final int changed;
    public final Function0 onAction;
    /**
     * Typed as Modifier.Companion, so only the empty companion modifier can be captured, not a
     * chained Modifier.
     */
    public final Modifier.Companion modifier;
    public final Function0 onTertiary;
    public final Function0 onClose;
    public final Integer firstIndex;
    public final boolean flagA;
    public final boolean flagC;
    public final int padding;
    public final boolean flagB;
    public final Function0 onInstall;
    public final boolean compact;
    public final Function0 onCancel;
    public final Function0 onRetry;
    public final boolean enabled;
    public final boolean visible;
    public final Integer secondIndex;

    /**
     * Arguments are stored under field names and read back in the constructor's order, with the
     * last three ints being change masks; function06 to function08 become onAction, onSecondary
     * and onTertiary, and three booleans follow the two Integers, where the RecoveryModeScreen
     * restart passes two.
     */
    public FirmwareScreenLambda(String str, RalbeNiaFirmwareUpdateScreenState ralbeNiaFirmwareUpdateScreenState, Function0 function0, Function0 function02, Modifier.Companion companion, boolean z, List list, InstrumentType firmwareStatusInfo, boolean z2, Function0 function03, boolean z3, int i, int i2, Function0 function04, boolean z4, Function0 function05, Integer num, Integer num2, boolean z5, boolean z6, boolean z7, Function0 function06, Function0 function07, Function0 function08, int i3, int i4, int i5) {
        this.title = str;
        this.state = ralbeNiaFirmwareUpdateScreenState;
        this.onRetry = function0;
        this.onCancel = function02;
        this.modifier = companion;
        this.enabled = z;
        this.items = list;
        this.uiState = firmwareStatusInfo;
        this.showDetails = z2;
        this.onInstall = function03;
        this.compact = z3;
        this.padding = i;
        this.columns = i2;
        this.onClose = function04;
        this.visible = z4;
        this.onOpen = function05;
        this.firstIndex = num;
        this.secondIndex = num2;
        this.flagA = z5;
        this.flagB = z6;
        this.flagC = z7;
        this.onAction = function06;
        this.onSecondary = function07;
        this.onTertiary = function08;
        this.changed = i3;
        this.changed1 = i4;
        this.changed2 = i5;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The low bit OR-ed into the first mask is the force flag, so the screen re-executes
        // rather than skipping; e.g. a stored mask of 2 becomes 3 before updateChangedFlags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        // The second and third masks cover later parameter slots and are normalised without the
        // force bit.
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changed2);
        String str = this.title;
        RalbeNiaFirmwareUpdateScreenState ralbeNiaFirmwareUpdateScreenState = this.state;
        Function0 function0 = this.onRetry;
        Function0 function02 = this.onCancel;
        Modifier.Companion companion = this.modifier;
        boolean z = this.enabled;
        List list = this.items;
        InstrumentType firmwareStatusInfo = this.uiState;
        boolean z2 = this.showDetails;
        Function0 function03 = this.onInstall;
        boolean z3 = this.compact;
        int i = this.padding;
        int i2 = this.columns;
        Function0 function04 = this.onClose;
        boolean z4 = this.visible;
        Function0 function05 = this.onOpen;
        Integer num = this.firstIndex;
        Integer num2 = this.secondIndex;
        boolean z5 = this.flagA;
        boolean z6 = this.flagB;
        boolean z7 = this.flagC;
        Function0 function06 = this.onAction;
        Function0<Unit> function07 = this.onSecondary;
        Function0<Unit> function08 = this.onTertiary;
        // The argument order must mirror envisionFirmwareUpdateScreen's parameter list exactly:
        // with eight Function0 values, seven booleans and two ints among them, a swap of
        // same-typed neighbours would compile and silently misroute a value.
        EnvisionFirmwareUpdateScreenKt.envisionFirmwareUpdateScreen(str, ralbeNiaFirmwareUpdateScreenState, function0, function02, companion, z, list, firmwareStatusInfo, z2, function03, z3, i, i2, function04, z4, function05, num, num2, z5, z6, z7, function06, function07, function08, composer, updateChangedFlags, updateChangedFlags2, updateChangedFlags3);
        return Unit.INSTANCE;
    }
}
