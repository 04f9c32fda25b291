/*
 * Runs one of two stored actions: onTrue when the fixed condition is true, otherwise onFalse, and
 * then returns Unit.
 */
package app.settings3;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class ConditionalAction implements Function0 {
    public final int mode;

    public final boolean condition;
    public final Function0 onTrue;
    public final Function0 onFalse;

    public ConditionalAction(final boolean b, final Function0 function0, final Function0 function2, final int b2) {
        mode = b2;
        this.condition = b;
        this.onTrue = function0;
        this.onFalse = function2;
    }

    @Override
    public final Object invoke() {
        // The mode 0 branch and the default branch make the same choice, so mode does not change
        // the outcome. The condition is fixed at construction, so every call runs the same action.
        switch (mode) {
            case 0: {
                (condition ? onTrue : onFalse).invoke();
                return Unit.INSTANCE;
            }
            default: {
                if (condition) {
                    onTrue.invoke();
                } else {
                    onFalse.invoke();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
