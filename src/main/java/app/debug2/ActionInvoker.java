/*
 * Wraps a one-argument callback and a What's New article into a no-argument function. Invoking it
 * calls the callback with that article and returns Unit, dropping whatever the callback returned.
 */
package app.debug2;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;
import app.uni.models.UniWhatsNewArticle;
import kotlin.Unit;

public final class ActionInvoker implements Function0 {
    public final int kind;
    public final Function1 action;
    public final UniWhatsNewArticle item;

    public ActionInvoker(Function1 oneArgFunction, UniWhatsNewArticle uniWhatsNewArticle, int i) {
        this.kind = i;
        this.action = oneArgFunction;
        this.item = uniWhatsNewArticle;
    }

    @Override
    public final Object invoke() {
        // Both branches make the same call, so every kind value behaves alike.
        switch (this.kind) {
            case 0:
                this.action.invoke(this.item);
                return Unit.INSTANCE;
            default:
                this.action.invoke(this.item);
                return Unit.INSTANCE;
        }
    }
}
