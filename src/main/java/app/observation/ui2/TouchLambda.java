/*
 * Two-argument callback that takes a pair of Float coordinates, signals onChange with true and
 * then forwards the coordinates, truncated to int, to ScopeViewModel.handleMove along with a
 * stored flag.
 */
package app.observation.ui2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.observation.ScopeViewModel;
import kotlin.Unit;

public final class TouchLambda implements Function2 {

    /**
     * Selects a switch branch, but all three branches run the same steps, so its value does not
     * change behaviour.
     */
    public final int kind;

    public final Function1 onChange;

    public final ScopeViewModel viewModel;

    public final boolean flag;

    public TouchLambda(Function1 oneArgFunction, ScopeViewModel scopeViewModel, boolean z, int i) {
        this.kind = i;
        this.onChange = oneArgFunction;
        this.viewModel = scopeViewModel;
        this.flag = z;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                float fFloatValue = ((Float) obj).floatValue();
                float fFloatValue2 = ((Float) obj2).floatValue();
                // onChange runs before handleMove, so the change signal is delivered before the
                // view model moves.
                this.onChange.invoke(Boolean.TRUE);
                // The int cast truncates toward zero: 12.7 becomes 12, -3.9 becomes -3, and a NaN
                // input becomes 0.
                this.viewModel.handleMove((int) fFloatValue, (int) fFloatValue2, this.flag);
                return Unit.INSTANCE;
            case 1:
                float fFloatValue3 = ((Float) obj).floatValue();
                float fFloatValue4 = ((Float) obj2).floatValue();
                this.onChange.invoke(Boolean.TRUE);
                this.viewModel.handleMove((int) fFloatValue3, (int) fFloatValue4, this.flag);
                return Unit.INSTANCE;
            default:
                float fFloatValue5 = ((Float) obj).floatValue();
                float fFloatValue6 = ((Float) obj2).floatValue();
                this.onChange.invoke(Boolean.TRUE);
                this.viewModel.handleMove((int) fFloatValue5, (int) fFloatValue6, this.flag);
                return Unit.INSTANCE;
        }
    }
}
