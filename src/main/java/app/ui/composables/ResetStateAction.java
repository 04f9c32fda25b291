/*
 * Dismisses the ContextualArticleStore and then hides a dialog by clearing a Boolean state, with
 * the kind code choosing how the state is cleared.
 */
package app.ui.composables;

import androidx.compose.runtime.MutableState;

import app.home.HomeContentView;
import app.tour2.ContextualArticleStore;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class ResetStateAction implements Function0 {

    public final int kind;
    public final ContextualArticleStore controller;
    public final MutableState visibleState;

    public ResetStateAction(ContextualArticleStore controller, MutableState visibleState, int i) {
        this.kind = i;
        this.controller = controller;
        this.visibleState = visibleState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.controller.dismiss();
                // Kind 0 writes false into the state directly.
                this.visibleState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            default:
                this.controller.dismiss();
                // Every other kind clears the state through HomeContentView.setPlanetDialogShown,
                // which receives the same state object.
                HomeContentView.setPlanetDialogShown(this.visibleState, false);
                return Unit.INSTANCE;
        }
    }
}
