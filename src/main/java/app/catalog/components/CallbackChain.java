/*
 * Each call runs exactly one callback from the stored callbacks object, chosen by kind, then runs
 * onDone and returns Unit.
 */
package app.catalog.components;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/* Runs one of the menu callbacks, then the follow-up action. */
public final class CallbackChain implements Function0 {
    public final int kind;
    public final UniCatalogOptionsMenuCallbacks callbacks;
    public final Function0 onDone;

    public CallbackChain(UniCatalogOptionsMenuCallbacks callbacks, Function0 onDone, int kind) {
        this.kind = kind;
        this.callbacks = callbacks;
        this.onDone = onDone;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kind 0 resets filters and 1 handles the location tap. Any other value, including
        // negatives, falls to the sky-window callback. onDone runs only after the chosen callback
        // returns, so it is skipped if that callback throws.
        switch (this.kind) {
            case 0:
                this.callbacks.getOnResetFilters().invoke();
                this.onDone.invoke();
                return Unit.INSTANCE;
            case 1:
                this.callbacks.getOnLocationTap().invoke();
                this.onDone.invoke();
                return Unit.INSTANCE;
            default:
                this.callbacks.getOnSkyWindowTap().invoke();
                this.onDone.invoke();
                return Unit.INSTANCE;
        }
    }
}
