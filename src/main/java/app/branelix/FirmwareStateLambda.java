/*
 * Restart callback for the step indicator: Compose calls it with a Composer and an int, and it
 * re-invokes EnvisionFirmwareUpdateScreenKt.stepIndicatorAnchor with the captured screen state,
 * two Integer values and the stored change mask. A mode is stored and switched on, but all six
 * branches make the identical call, so the result does not depend on it.
 */
package app.branelix;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareUpdateScreenState;

/**
 * Restarts the step indicator composable; every {@code mode} does the same call.
 */
public final class FirmwareStateLambda implements Function2 {
    /**
     * Change mask from the original call; the low bit is OR-ed in on restart, e.g. 2 becomes 3.
     */
    public final int flags;
    public final Integer secondValue;
    public final RalbeNiaFirmwareUpdateScreenState state;
    public final Integer firstValue;
    /**
     * Read only by the switch in invoke; since every branch behaves the same, any int, negative or
     * out of range, gives the same outcome.
     */
    public final int mode;

    public FirmwareStateLambda(RalbeNiaFirmwareUpdateScreenState ralbeNiaFirmwareUpdateScreenState, Integer num, Integer num2, int i, int i2) {
        this.mode = i2;
        this.state = ralbeNiaFirmwareUpdateScreenState;
        this.firstValue = num;
        this.secondValue = num2;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Cases 0 to 4 and default each cast obj to Composer, unbox and discard the int, force the
        // low change bit and call stepIndicatorAnchor with the same three captured values; a wrong
        // argument type or a null int would throw the same way in any branch.
        switch (this.mode) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                EnvisionFirmwareUpdateScreenKt.stepIndicatorAnchor(this.state, this.firstValue, this.secondValue, composer, updateChangedFlags);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                EnvisionFirmwareUpdateScreenKt.stepIndicatorAnchor(this.state, this.firstValue, this.secondValue, composer2, updateChangedFlags2);
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Number) obj2).intValue();
                int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                EnvisionFirmwareUpdateScreenKt.stepIndicatorAnchor(this.state, this.firstValue, this.secondValue, composer3, updateChangedFlags3);
                return Unit.INSTANCE;
            case 3:
                Composer composer4 = (Composer) obj;
                ((Number) obj2).intValue();
                int updateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                EnvisionFirmwareUpdateScreenKt.stepIndicatorAnchor(this.state, this.firstValue, this.secondValue, composer4, updateChangedFlags4);
                return Unit.INSTANCE;
            case 4:
                Composer composer5 = (Composer) obj;
                ((Number) obj2).intValue();
                int updateChangedFlags5 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                EnvisionFirmwareUpdateScreenKt.stepIndicatorAnchor(this.state, this.firstValue, this.secondValue, composer5, updateChangedFlags5);
                return Unit.INSTANCE;
            default:
                Composer composer6 = (Composer) obj;
                ((Number) obj2).intValue();
                int updateChangedFlags6 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                EnvisionFirmwareUpdateScreenKt.stepIndicatorAnchor(this.state, this.firstValue, this.secondValue, composer6, updateChangedFlags6);
                return Unit.INSTANCE;
        }
    }
}
