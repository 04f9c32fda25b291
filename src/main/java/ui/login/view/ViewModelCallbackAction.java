/*
 * A plain callback that starts the countdown on a view model, then calls a second callback. Both
 * variants run these two steps in the same order.
 */
package ui.login.view;

import app.account2.CountdownViewModel;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class ViewModelCallbackAction implements Function0 {

    // Selects the lambda body; both variants do the same work.
    public final int variant;
    public final Function0 callback;
    public final CountdownViewModel viewModel;

    /**
     * The int is the variant, which does not change behaviour.
     */
    public ViewModelCallbackAction(CountdownViewModel viewModel, Function0 function0, int i) {
        this.variant = i;
        this.viewModel = viewModel;
        this.callback = function0;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // startCountdown always runs first; an exception from it stops the callback from being
        // called.
        switch (this.variant) {
            case 0:
                this.viewModel.startCountdown();
                this.callback.invoke();
                return Unit.INSTANCE;
            default:
                this.viewModel.startCountdown();
                this.callback.invoke();
                return Unit.INSTANCE;
        }
    }
}
