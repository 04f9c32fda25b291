/*
 * Zero-argument click handler that always runs the wrapped callback; the kind chosen at
 * construction decides whether an analytics event is logged first.
 */
package app.ui.navigation;

import app.discovery.AnalyticsTracker;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class ClickAction implements Function0 {
    public final int kind;
    public final Function0 callback;

    public ClickAction(Function0 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            // Kind 0 logs the rating_cancel_onrate event before the callback runs, so the event is
            // recorded even if the callback throws.
            case 0:
                AnalyticsTracker analyticsTracker = (AnalyticsTracker) AnalyticsTracker.instanceProvider.get();
                AnalyticsTracker.logEvent(analyticsTracker, "rating_cancel_onrate");
                this.callback.invoke();
                return Unit.INSTANCE;
            case 1:
                this.callback.invoke();
                return Unit.INSTANCE;
            default:
                this.callback.invoke();
                return Unit.INSTANCE;
        }
    }
}
