package app.debug2;

import kotlin.jvm.functions.Function0;

import app.compose.lambda2.OneArgFunction;
import app.uni.models.UniWhatsNewArticle;
import app2.UnitValue;

/**
 * Passes the captured What's New article to the callback. Both kinds do exactly the same thing.
 */
public final class ActionInvoker implements Function0 {
    public final int kind;
    public final OneArgFunction action;
    public final UniWhatsNewArticle item;

    public ActionInvoker(OneArgFunction oneArgFunction, UniWhatsNewArticle uniWhatsNewArticle, int i) {
        this.kind = i;
        this.action = oneArgFunction;
        this.item = uniWhatsNewArticle;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.action.invoke(this.item);
                return UnitValue.INSTANCE;
            default:
                this.action.invoke(this.item);
                return UnitValue.INSTANCE;
        }
    }
}
