/*
 * Adapts a ManualLocationViewModel to a no-argument Kotlin function: calling invoke runs submit on
 * the held view model and returns Unit.
 */
package app.onboarding;

import app.viewmodel.ManualLocationViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionInvoker implements Function0 {
    public final int kind;
    public final ManualLocationViewModel viewModel;

    public ActionInvoker(ManualLocationViewModel viewModel, int i) {
        this.kind = i;
        this.viewModel = viewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Both branches call submit, so every kind value, 0 or any other, behaves the same.
        switch (this.kind) {
            case 0:
                this.viewModel.submit();
                return Unit.INSTANCE;
            default:
                this.viewModel.submit();
                return Unit.INSTANCE;
        }
    }
}
