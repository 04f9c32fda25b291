/*
 * Runs a callback and then dismisses a ContextualArticleStore; every kind code performs the same
 * two steps in the same order.
 */
package app.ui.composables;

import app.tour2.ContextualArticleStore;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class SequencedAction implements Function0 {

    public final int kind;
    public final Function0 action;
    public final ContextualArticleStore controller;

    public SequencedAction(Function0 action, ContextualArticleStore controller, int i) {
        this.kind = i;
        this.action = action;
        this.controller = controller;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The action runs before dismiss, so it still sees the store before it is
                // dismissed; if the action throws, dismiss is skipped.
                this.action.invoke();
                this.controller.dismiss();
                return Unit.INSTANCE;
            case 1:
                this.action.invoke();
                this.controller.dismiss();
                return Unit.INSTANCE;
            case 2:
                this.action.invoke();
                this.controller.dismiss();
                return Unit.INSTANCE;
            default:
                // Kinds other than 0 to 2 land here and behave the same way.
                this.action.invoke();
                this.controller.dismiss();
                return Unit.INSTANCE;
        }
    }
}
