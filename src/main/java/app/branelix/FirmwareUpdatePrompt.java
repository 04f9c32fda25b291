/*
 * Stores the arguments of one idleBottomBar call, including an Android Context and two actions,
 * and replays them when invoked with a Composer, ignoring the second argument.
 */
package app.branelix;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.data.geo.InstrumentType;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

// Recomposition callback: calls the idle bottom bar again with the captured arguments.
public final class FirmwareUpdatePrompt implements Function2 {
    public final InstrumentType firmwareStatus;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final boolean thirdFlag;
    public final boolean fourthFlag;
    public final boolean fifthFlag;
    public final Context context;
    public final Function0 firstAction;
    public final Function0 secondAction;
    public final int changed;

    public FirmwareUpdatePrompt(InstrumentType firmwareStatus, boolean firstFlag, boolean secondFlag, boolean thirdFlag, boolean fourthFlag, boolean fifthFlag, Context context, Function0 firstAction, Function0 secondAction, int changed) {
        this.firmwareStatus = firmwareStatus;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.thirdFlag = thirdFlag;
        this.fourthFlag = fourthFlag;
        this.fifthFlag = fifthFlag;
        this.context = context;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changedArgument) {
        // Bit 0 requests a forced recomposition; there is no defaults mask, so every parameter is
        // always supplied.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        InstrumentType firmwareStatusInfo = this.firmwareStatus;
        Function0 function0 = this.firstAction;
        Function0 function02 = this.secondAction;
        // Five booleans and two Function0 values sit next to each other, so their order must match
        // the idleBottomBar signature exactly; the call's result is discarded, and Unit is
        // returned to satisfy Function2.
        EnvisionFirmwareUpdateScreenKt.idleBottomBar(firmwareStatusInfo, this.firstFlag, this.secondFlag, this.thirdFlag, this.fourthFlag, this.fifthFlag, this.context, function0, function02, (Composer) composer, changedFlags);
        return Unit.INSTANCE;
    }
}
