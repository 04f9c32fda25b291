/*
 * Restart callback for the recovery mode screen. Compose invokes it with a Composer and an int
 * whenever the scope must be redrawn; it discards the int, normalises the three stored change
 * masks and calls RecoveryModeScreensKt.RecoveryModeScreen with the 24 arguments captured at
 * construction, in the order the constructor received them. All fields are final, so repeated
 * invocations pass the same references each time.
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
 * Restarts the recovery mode screen composable with its captured arguments.
 */
public final class FirmwareScreenAltLambda implements Function2 {
    public final Function0 onPrimary;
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
     * Typed as Modifier.Companion, so only the empty companion modifier can be captured here, not
     * a chained Modifier.
     */
    public final Modifier.Companion modifier;
    public final Function0 onTertiary;
    public final Function0 onClose;
    public final Integer firstIndex;
    public final boolean flagA;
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
     * The last three ints are the change masks and the 24 parameters before them are the
     * composable's own arguments; function03 is stored as onPrimary and passed sixth, right after
     * the modifier, while function07 to function09 become onAction, onSecondary and onTertiary.
     */
    public FirmwareScreenAltLambda(String str, RalbeNiaFirmwareUpdateScreenState ralbeNiaFirmwareUpdateScreenState, Function0 function0, Function0 function02, Modifier.Companion companion, Function0 function03, boolean z, List list, InstrumentType firmwareStatusInfo, boolean z2, Function0 function04, boolean z3, int i, int i2, Function0 function05, boolean z4, Function0 function06, Integer num, Integer num2, boolean z5, boolean z6, Function0 function07, Function0 function08, Function0 function09, int i3, int i4, int i5) {
        this.title = str;
        this.state = ralbeNiaFirmwareUpdateScreenState;
        this.onRetry = function0;
        this.onCancel = function02;
        this.modifier = companion;
        this.onPrimary = function03;
        this.enabled = z;
        this.items = list;
        this.uiState = firmwareStatusInfo;
        this.showDetails = z2;
        this.onInstall = function04;
        this.compact = z3;
        this.padding = i;
        this.columns = i2;
        this.onClose = function05;
        this.visible = z4;
        this.onOpen = function06;
        this.firstIndex = num;
        this.secondIndex = num2;
        this.flagA = z5;
        this.flagB = z6;
        this.onAction = function07;
        this.onSecondary = function08;
        this.onTertiary = function09;
        this.changed = i3;
        this.changed1 = i4;
        this.changed2 = i5;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // OR-ing 1 into the first mask sets the force bit so RecoveryModeScreen re-executes even
        // when its inputs compare equal; e.g. a stored mask of 4 becomes 5 before
        // updateChangedFlags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        // The second and third masks describe later parameter slots and carry no force bit, so
        // they are normalised as stored.
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changed2);
        String str = this.title;
        RalbeNiaFirmwareUpdateScreenState ralbeNiaFirmwareUpdateScreenState = this.state;
        Function0 function0 = this.onRetry;
        Function0 function02 = this.onCancel;
        Modifier.Companion companion = this.modifier;
        Function0 function03 = this.onPrimary;
        boolean z = this.enabled;
        List list = this.items;
        InstrumentType firmwareStatusInfo = this.uiState;
        boolean z2 = this.showDetails;
        Function0 function04 = this.onInstall;
        boolean z3 = this.compact;
        int i = this.padding;
        int i2 = this.columns;
        Function0 function05 = this.onClose;
        boolean z4 = this.visible;
        Function0 function06 = this.onOpen;
        Integer num = this.firstIndex;
        Integer num2 = this.secondIndex;
        boolean z5 = this.flagA;
        boolean z6 = this.flagB;
        Function0<Unit> function07 = this.onSecondary;
        Function0<Unit> function08 = this.onTertiary;
        // onAction, onSecondary and onTertiary fill the last three callback slots in that order,
        // matching how the constructor assigned function07, function08 and function09; since many
        // neighbouring arguments share a type, a swap here would still compile.
        RecoveryModeScreensKt.RecoveryModeScreen(str, ralbeNiaFirmwareUpdateScreenState, function0, function02, companion, function03, z, list, firmwareStatusInfo, z2, function04, z3, i, i2, function05, z4, function06, num, num2, z5, z6, this.onAction, function07, function08, composer, updateChangedFlags, updateChangedFlags2, updateChangedFlags3);
        return Unit.INSTANCE;
    }
}
