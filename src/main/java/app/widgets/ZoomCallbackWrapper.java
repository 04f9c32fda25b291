package app.widgets;

import app.compose.lambda2.TwoArgFunction;

/**
 * Holds the two-float callback. The compass touch path casts its listener to this type and calls
 * action with the min and max azimuth.
 */
public final class ZoomCallbackWrapper implements AnalyticsLogger {
    public final TwoArgFunction action;

    public ZoomCallbackWrapper(TwoArgFunction twoArgFunction) {
        this.action = twoArgFunction;
    }
}
