/*
 * Defers a one-argument call. It binds a device to a function and, when invoked with no arguments,
 * passes that device to the function and returns Unit.
 */
package galbetec.ui.components;

import device.UniDevice;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class DeferredInvoker implements Function0 {
    public final UniDevice argument;
    public final int variant;
    public final Function1 target;

    public DeferredInvoker(Function1 oneArgFunction, UniDevice uniDevice, int variant) {
        this.variant = variant;
        this.target = oneArgFunction;
        this.argument = uniDevice;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Every variant, including the default, makes the same call, and the function's own result
        // is discarded. A null device is passed on without any check here.
        switch (this.variant) {
            case 0:
                this.target.invoke(this.argument);
                return Unit.INSTANCE;
            case 1:
                this.target.invoke(this.argument);
                return Unit.INSTANCE;
            case 2:
                this.target.invoke(this.argument);
                return Unit.INSTANCE;
            default:
                this.target.invoke(this.argument);
                return Unit.INSTANCE;
        }
    }
}
