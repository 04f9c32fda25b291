/*
 * Wraps a Compose State as a no-argument function whose result, chosen by classId, is a list copy,
 * a fraction, a threshold check, a grouping by day, or the side effect of calling a stored
 * callback with false.
 */
package app.compose.callbacks;

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemProviderKt;
import androidx.compose.runtime.State;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import app.settings2.SharedUtils;
import app.utils.RangeUtils;
import kotlin.Unit;

import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * Derives a value from one State on each call. classId picks the mapping, and every branch reads
 * the state anew.
 * Case 3 (the onboarding progress) is FloatStateSupplier.
 */
public final class StateValueSupplier implements Function0 {
    public final int classId;
    public final State state;

    public StateValueSupplier(State state, int classId) {
        this.classId = classId;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // The switch has no case 3, so id 3 reaches default like any other unlisted id.
        switch (this.classId) {
            case 0:
                // toList makes a new list, so later changes to the held collection do not show in
                // the result.
                return CollectionsKt.toList((Iterable) this.state.getValue());
            case 1:
                return Float.valueOf(RangeUtils.clamp(((Number) this.state.getValue()).floatValue(), 0.0f, 1.0f));
            case 2:
                return Float.valueOf(RangeUtils.clamp(((Number) this.state.getValue()).floatValue(), 0.0f, 1.0f));
            case 4:
                // The test is strictly greater, so 0.5 itself yields false; id 5 likewise yields
                // false for 0.
                return Boolean.valueOf(((Number) this.state.getValue()).floatValue() > 0.5f);
            case 5:
                return Boolean.valueOf(((Number) this.state.getValue()).floatValue() > 0.001f);
            case 6:
                return SharedUtils.groupByDay((List) this.state.getValue());
            case 7:
                // Passes the State object itself, not its value.
                return LazyStaggeredGridItemProviderKt.a(this.state);
            case 8:
                // Converts whatever Number is held, such as an Integer 2, to the Float 2.0.
                return Float.valueOf(((Number) this.state.getValue()).floatValue());
            case 9:
                // Divides by 0.15 before clamping: 0.06 gives 0.4, and 0.3 gives 2.0 before the
                // clamp.
                return Float.valueOf(RangeUtils.clamp(((Number) this.state.getValue()).floatValue() / 0.15f, 0.0f, 1.0f));
            case 10:
                // 0.15 gives 1.0 and yields true; 0.14 gives about 0.93 and yields false.
                return Boolean.valueOf((((Number) this.state.getValue()).floatValue() / 0.15f) >= 0.99f);
            case 11:
                // Ids 11 to 13 and default share this body: a null callback is skipped, and the
                // result is Unit either way.
                Function1 oneArgFunction = (Function1) this.state.getValue();
                if (oneArgFunction != null) {
                    oneArgFunction.invoke(false);
                }
                return Unit.INSTANCE;
            case 12:
                Function1 accessibilityEnabled = (Function1) this.state.getValue();
                if (accessibilityEnabled != null) {
                    accessibilityEnabled.invoke(false);
                }
                return Unit.INSTANCE;
            case 13:
                Function1 registerMap = (Function1) this.state.getValue();
                if (registerMap != null) {
                    registerMap.invoke(false);
                }
                return Unit.INSTANCE;
            default:
                Function1 registerMap2 = (Function1) this.state.getValue();
                if (registerMap2 != null) {
                    registerMap2.invoke(false);
                }
                return Unit.INSTANCE;
        }
    }
}
