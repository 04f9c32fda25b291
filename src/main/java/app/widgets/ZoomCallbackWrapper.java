/*
 * Implements AnalyticsLogger by holding a two-argument function in its action field.
 */
package app.widgets;

import kotlin.jvm.functions.Function2;

public final class ZoomCallbackWrapper implements AnalyticsLogger {
    public final Function2 action;

    public ZoomCallbackWrapper(Function2 twoArgFunction) {
        this.action = twoArgFunction;
    }
}
