/*
 * Restart callback for the firmware update bottom bar: Compose calls it with a Composer and an
 * int, and it calls EnvisionFirmwareUpdateScreenKt.bottomBar again with the screen state, status
 * info, four booleans, the Context and five callbacks captured from the first call. The two stored
 * change masks are normalised before being passed back, and the int Compose supplies is read and
 * discarded.
 */
package app.branelix;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function2;
import app.data.geo.InstrumentType;
import kotlin.Unit;

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareUpdateScreenState;

import kotlin.jvm.functions.Function0;

/**
 * Restarts the firmware update bottom bar composable with its captured arguments.
 */
public final class FirmwareCardLambda implements Function2 {
    public final Function0 onRetry;
    public final Context context;
    public final RalbeNiaFirmwareUpdateScreenState state;
    public final Function0 onCancel;
    public final Function0 onOpen;
    public final boolean enabled;
    public final boolean compact;
    public final InstrumentType uiState;
    public final Function0 onClose;
    public final int changed1;
    public final Function0 onInstall;
    public final int changed;
    public final boolean showHeader;
    public final boolean showFooter;

    /**
     * Parameters are stored field by field so invoke can replay them in the same order; the five
     * Function0 arguments map in turn to onRetry, onCancel, onInstall, onOpen and onClose, and
     * swapping any two would hand bottomBar the wrong callback in that slot.
     */
    public FirmwareCardLambda(RalbeNiaFirmwareUpdateScreenState ralbeNiaFirmwareUpdateScreenState, InstrumentType firmwareStatusInfo, boolean z, boolean z2, boolean z3, boolean z4, Context context, Function0 function0, Function0 function02, Function0 function03, Function0 function04, Function0 function05, int i, int i2) {
        this.state = ralbeNiaFirmwareUpdateScreenState;
        this.uiState = firmwareStatusInfo;
        this.showHeader = z;
        this.showFooter = z2;
        this.compact = z3;
        this.enabled = z4;
        this.context = context;
        this.onRetry = function0;
        this.onCancel = function02;
        this.onInstall = function03;
        this.onOpen = function04;
        this.onClose = function05;
        this.changed = i;
        this.changed1 = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Only the first mask gets the low force bit; the second mask covers later parameters and
        // is normalised without it.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        RalbeNiaFirmwareUpdateScreenState ralbeNiaFirmwareUpdateScreenState = this.state;
        InstrumentType firmwareStatusInfo = this.uiState;
        boolean z = this.showHeader;
        boolean z2 = this.showFooter;
        boolean z3 = this.compact;
        boolean z4 = this.enabled;
        Context context = this.context;
        Function0 function0 = this.onRetry;
        EnvisionFirmwareUpdateScreenKt.bottomBar(ralbeNiaFirmwareUpdateScreenState, firmwareStatusInfo, z, z2, z3, z4, context, function0, this.onCancel, this.onInstall, this.onOpen, this.onClose, composer, updateChangedFlags, updateChangedFlags2);
        return Unit.INSTANCE;
    }
}
