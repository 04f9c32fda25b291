package app.ui.compose2;

import kotlin.jvm.functions.Function0;

import app.compose.lambda2.OneArgFunction;

import app2.UnitValue;

/**
 * kind fixes which ControlPanelBase subtype event must be. A mismatch throws ClassCastException
 * when invoked.
 */
public final class EventCallbackInvoker implements Function0 {
    public final int kind;
    public final OneArgFunction callback;
    public final ControlPanelBase event;

    public EventCallbackInvoker(OneArgFunction callback, ControlPanelBase event, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.event = event;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        ControlPanelBase controlPanelBase = this.event;
        OneArgFunction callback = this.callback;
        switch (this.kind) {
            case 0:
                // A null callback makes the click a no-op. The event is only cast when a callback
                // exists.
                if (callback != null) {
                    callback.invoke(((CatalogObjectItem) controlPanelBase).objectId);
                }
                return UnitValue.INSTANCE;
            case 1:
                if (callback != null) {
                    callback.invoke(((PoiItem) controlPanelBase).poiId);
                }
                return UnitValue.INSTANCE;
            // Kinds 2, 3 and 4 behave identically, and each passes the StartTour device.
            case 2:
                if (callback != null) {
                    callback.invoke(((StartTour) controlPanelBase).device);
                }
                return UnitValue.INSTANCE;
            case 3:
                if (callback != null) {
                    callback.invoke(((StartTour) controlPanelBase).device);
                }
                return UnitValue.INSTANCE;
            case 4:
                if (callback != null) {
                    callback.invoke(((StartTour) controlPanelBase).device);
                }
                return UnitValue.INSTANCE;
            // Any kind above 4 treats event as an ObjectPageItem.
            default:
                if (callback != null) {
                    callback.invoke(((ObjectPageItem) controlPanelBase).objectId);
                }
                return UnitValue.INSTANCE;
        }
    }
}
