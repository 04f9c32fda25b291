/*
 * Restart callback for the firmware update content section: when Compose re-runs the scope it
 * calls EnvisionFirmwareUpdateScreenKt.contentSection with the screen state, status info, two
 * booleans, an AlertSeverity, two Integer values, a String, a List, the Context and a Modifier,
 * all captured at construction. The int Compose passes is unboxed and ignored; the two stored
 * change masks are used instead.
 */
package app.branelix;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import app.data.geo.InstrumentType;
import ui.components.AlertSeverity;
import kotlin.Unit;

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareUpdateScreenState;

import java.util.List;

/**
 * Restarts the firmware update content section composable with its captured arguments.
 */
public final class FirmwareInfoLambda implements Function2 {
    public final Context context;
    public final RalbeNiaFirmwareUpdateScreenState state;
    public final AlertSeverity summary;
    public final Integer firstIndex;
    public final Modifier modifier;
    public final Integer secondIndex;
    public final List items;
    public final int changed;
    public final int changed1;
    public final String title;
    public final InstrumentType uiState;
    public final boolean showHeader;
    public final boolean showFooter;

    /**
     * Arguments arrive in the order contentSection takes them and invoke passes them back in that
     * order, so this signature must follow any change to that composable's parameter list.
     */
    public FirmwareInfoLambda(RalbeNiaFirmwareUpdateScreenState ralbeNiaFirmwareUpdateScreenState, InstrumentType firmwareStatusInfo, boolean z, boolean z2, AlertSeverity alertSeverity, Integer num, Integer num2, String str, List list, Context context, Modifier modifier, int i, int i2) {
        this.state = ralbeNiaFirmwareUpdateScreenState;
        this.uiState = firmwareStatusInfo;
        this.showHeader = z;
        this.showFooter = z2;
        this.summary = alertSeverity;
        this.firstIndex = num;
        this.secondIndex = num2;
        this.title = str;
        this.items = list;
        this.context = context;
        this.modifier = modifier;
        this.changed = i;
        this.changed1 = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Setting bit 0 of the first mask marks the restart as forced, so contentSection runs its
        // body instead of skipping on unchanged inputs; a stored mask of 0 becomes
        // updateChangedFlags(1).
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        RalbeNiaFirmwareUpdateScreenState ralbeNiaFirmwareUpdateScreenState = this.state;
        InstrumentType firmwareStatusInfo = this.uiState;
        boolean z = this.showHeader;
        boolean z2 = this.showFooter;
        AlertSeverity alertSeverity = this.summary;
        Integer num = this.firstIndex;
        Integer num2 = this.secondIndex;
        String str = this.title;
        Modifier modifier = this.modifier;
        EnvisionFirmwareUpdateScreenKt.contentSection(ralbeNiaFirmwareUpdateScreenState, firmwareStatusInfo, z, z2, alertSeverity, num, num2, str, this.items, this.context, modifier, composer, updateChangedFlags, updateChangedFlags2);
        return Unit.INSTANCE;
    }
}
