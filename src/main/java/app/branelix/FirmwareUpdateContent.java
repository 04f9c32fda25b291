/*
 * Holds every argument of one envisionFirmwareUpdateScaffold call so that the call can be repeated
 * later. The constructor only stores the values. invoke takes a Composer as its first argument,
 * ignores the second, and passes the stored values back in the same order, with both changed masks
 * refreshed and the defaults mask unchanged. No field is ever reassigned, so each invocation
 * repeats an identical call.
 */
package app.branelix;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;

import app.data.geo.InstrumentType;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareUpdateScreenState;

import java.util.List;

import kotlin.jvm.functions.Function0;

// Recomposition callback: calls the firmware update scaffold again with the captured arguments.
public final class FirmwareUpdateContent implements Function2 {
    public final String title;
    public final RalbeNiaFirmwareUpdateScreenState screenState;
    public final InstrumentType firmwareStatus;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final List items;
    public final Integer firstValue;
    public final Integer secondValue;
    public final boolean thirdFlag;
    public final boolean fourthFlag;
    public final Function0 firstAction;
    public final Function0 secondAction;
    public final Function0 thirdAction;
    public final Function0 fourthAction;
    public final Function0 fifthAction;
    public final Modifier modifier;
    public final Function0 sixthAction;
    public final ComposableLambda content;
    /**
     * changed and changed1 are the two bitmask words that describe the state of the arguments,
     * split across two ints because one int cannot hold the flags for every parameter.
     */
    public final int changed;
    public final int changed1;
    /**
     * Marks which optional parameters took their default values; invoke passes it back unchanged.
     */
    public final int defaults;

    public FirmwareUpdateContent(String title, RalbeNiaFirmwareUpdateScreenState screenState, InstrumentType firmwareStatus, boolean firstFlag, boolean secondFlag, List items, Integer firstValue, Integer secondValue, boolean thirdFlag, boolean fourthFlag, Function0 firstAction, Function0 secondAction, Function0 thirdAction, Function0 fourthAction, Function0 fifthAction, Modifier modifier, Function0 sixthAction, ComposableLambda content, int changed, int changed1, int defaults) {
        this.title = title;
        this.screenState = screenState;
        this.firmwareStatus = firmwareStatus;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.items = items;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdFlag = thirdFlag;
        this.fourthFlag = fourthFlag;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.thirdAction = thirdAction;
        this.fourthAction = fourthAction;
        this.fifthAction = fifthAction;
        this.modifier = modifier;
        this.sixthAction = sixthAction;
        this.content = content;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composer, Object changedArgument) {
        // ORing in bit 0 requests a forced recomposition; only the first mask carries that bit, so
        // changed1 is refreshed without it.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int changedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        String string = this.title;
        InstrumentType firmwareStatusInfo = this.firmwareStatus;
        ComposableLambda composableLambda = this.content;
        int defaultFlags = this.defaults;
        // Arguments are positional and many share a type (six Function0, four booleans, two
        // Integer), so a reordered call still compiles but rewires the callbacks. A first argument
        // that is not a Composer fails with ClassCastException.
        EnvisionFirmwareUpdateScreenKt.envisionFirmwareUpdateScaffold(string, this.screenState, firmwareStatusInfo, this.firstFlag, this.secondFlag, this.items, this.firstValue, this.secondValue, this.thirdFlag, this.fourthFlag, this.firstAction, this.secondAction, this.thirdAction, this.fourthAction, this.fifthAction, this.modifier, this.sixthAction, composableLambda, (Composer) composer, changedFlags, changedFlags1, defaultFlags);
        return Unit.INSTANCE;
    }
}
