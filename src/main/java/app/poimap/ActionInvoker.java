/*
 * Zero-argument function that hands its stored ResourceAction to the stored one-argument handler
 * and returns Unit, discarding the handler's result.
 */
package app.poimap;

import kotlin.Unit;

import app.action.dialog.ResourceAction;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;

public final class ActionInvoker implements Function0 {
    public final int mode;
    public final Function1 handler;
    public final ResourceAction action;

    public ActionInvoker(Function1 oneArgFunction, ResourceAction resourceAction, int i) {
        this.mode = i;
        this.handler = oneArgFunction;
        this.action = resourceAction;
    }

    @Override
    public final Object invoke() {
        // Mode 0 and every other mode value lead to the same handler call, so mode does not change
        // the outcome.
        switch (this.mode) {
            case 0:
                this.handler.invoke(this.action);
                return Unit.INSTANCE;
            default:
                this.handler.invoke(this.action);
                return Unit.INSTANCE;
        }
    }
}
