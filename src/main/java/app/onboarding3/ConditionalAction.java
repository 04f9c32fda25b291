/*
 * Wraps an action so that it runs only when a Boolean state reads true at call time. The two
 * constructors give the same behaviour and differ only in argument order and the kind tag they
 * set.
 */
package app.onboarding3;

import androidx.compose.runtime.State;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class ConditionalAction implements Function0 {
    public final State flag;
    public final Function0 action;
    public final int kind;

    public ConditionalAction(State flag, Function0 action) {
        this.kind = 1;
        this.flag = flag;
        this.action = action;
    }

    public ConditionalAction(Function0 action, State flag) {
        this.kind = 0;
        this.action = action;
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        // Both branches do the same check. The flag is read on every call, so each call sees the
        // latest state. A null value would throw when unboxed.
        switch (this.kind) {
            case 0:
                if (((Boolean) this.flag.getValue()).booleanValue()) {
                    this.action.invoke();
                }
                return Unit.INSTANCE;
            default:
                if (((Boolean) this.flag.getValue()).booleanValue()) {
                    this.action.invoke();
                }
                return Unit.INSTANCE;
        }
    }
}
