/*
 * One-argument callback that turns a new Float for a single bound into a whole new SkyWindow and
 * hands it to an optional listener. The variant chooses which argument position of
 * AngleRangeFactory.create gets the new value; the other bounds and the margin are copied from the
 * captured window.
 */
package app.ui3;

import kotlin.jvm.functions.Function1;
import app.data.geo.AngleRangeFactory;
import app.data.geo.SkyWindow;
import kotlin.Unit;

public final class ValueUpdater implements Function1 {
    public final int variant;
    /**
     * A snapshot taken at construction. Every call starts from this window, not from the result of
     * an earlier call, so two calls in a row do not add up.
     */
    public final SkyWindow current;
    public final Function1 callback;

    public ValueUpdater(SkyWindow current, Function1 callback, int variant) {
        this.variant = variant;
        this.current = current;
        this.callback = callback;
    }

    // Each variant replaces one of the four bounds of the current window with the new value.
    @Override
    public final Object invoke(Object obj) {
        // 0 replaces lonMin, 1 lonMax and 2 latMin; any other value falls to default and replaces
        // latMax.
        switch (this.variant) {
            case 0:
                // A non-Float argument throws ClassCastException here, before the listener is
                // reached.
                float fFloatValue = ((Float) obj).floatValue();
                SkyWindow skyWindow = this.current;
                // Example: with a current window of lonMin 10, lonMax 50, latMin 0 and latMax 30,
                // the value 5 gives create(5, 50, 0, 30, margin).
                SkyWindow updated = AngleRangeFactory.create(fFloatValue, skyWindow.lonMax, skyWindow.latMin, skyWindow.latMax, skyWindow.margin);
                Function1 oneArgFunction = this.callback;
                // A null callback means the new window is built and then dropped, and the call
                // still returns Unit.
                if (oneArgFunction != null) {
                    oneArgFunction.invoke(updated);
                }
                return Unit.INSTANCE;
            case 1:
                float fFloatValue2 = ((Float) obj).floatValue();
                SkyWindow skyWindow2 = this.current;
                // Example: with lonMin 10, the value 70 gives create(10, 70, latMin, latMax,
                // margin).
                SkyWindow updated2 = AngleRangeFactory.create(skyWindow2.lonMin, fFloatValue2, skyWindow2.latMin, skyWindow2.latMax, skyWindow2.margin);
                Function1 oneArgFunction2 = this.callback;
                if (oneArgFunction2 != null) {
                    oneArgFunction2.invoke(updated2);
                }
                return Unit.INSTANCE;
            case 2:
                float fFloatValue3 = ((Float) obj).floatValue();
                SkyWindow skyWindow3 = this.current;
                // Only the third position changes; both longitude bounds, latMax and the margin
                // are copied from the snapshot.
                SkyWindow updated3 = AngleRangeFactory.create(skyWindow3.lonMin, skyWindow3.lonMax, fFloatValue3, skyWindow3.latMax, skyWindow3.margin);
                Function1 oneArgFunction3 = this.callback;
                if (oneArgFunction3 != null) {
                    oneArgFunction3.invoke(updated3);
                }
                return Unit.INSTANCE;
            default:
                float fFloatValue4 = ((Float) obj).floatValue();
                SkyWindow skyWindow4 = this.current;
                // The default branch is reached by variant 3 and by every other value outside 0 to
                // 2.
                SkyWindow updated4 = AngleRangeFactory.create(skyWindow4.lonMin, skyWindow4.lonMax, skyWindow4.latMin, fFloatValue4, skyWindow4.margin);
                Function1 oneArgFunction4 = this.callback;
                if (oneArgFunction4 != null) {
                    oneArgFunction4.invoke(updated4);
                }
                return Unit.INSTANCE;
        }
    }
}
