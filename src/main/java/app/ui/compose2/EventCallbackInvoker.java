/*
 * A zero-argument action that hands one id or device from a control-panel event to a callback. The
 * integer kind chosen at construction picks which concrete event type the event is cast to and
 * which field is passed. A null callback makes the action a no-op. The action always returns Unit.
 */
package app.ui.compose2;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class EventCallbackInvoker implements Function0 {
    /**
     * 0 means a catalog object id, 1 a POI id, 2 to 4 a StartTour device, and any other value an
     * ObjectPageItem object id.
     */
    public final int kind;
    public final Function1 callback;
    /**
     * Its runtime type must match kind. For example, with kind 1 and a CatalogObjectItem, the cast
     * in case 1 throws ClassCastException.
     */
    public final ControlPanelBase event;

    public EventCallbackInvoker(Function1 callback, ControlPanelBase event, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.event = event;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        ControlPanelBase controlPanelBase = this.event;
        Function1 callback = this.callback;
        switch (this.kind) {
            case 0:
                // Checked before the cast, so with a null callback no cast happens and a
                // mismatched event goes unnoticed.
                if (callback != null) {
                    callback.invoke(((CatalogObjectItem) controlPanelBase).objectId);
                }
                return Unit.INSTANCE;
            case 1:
                if (callback != null) {
                    callback.invoke(((PoiItem) controlPanelBase).poiId);
                }
                return Unit.INSTANCE;
            // Cases 2, 3 and 4 behave the same. Each passes the StartTour device field.
            case 2:
                if (callback != null) {
                    callback.invoke(((StartTour) controlPanelBase).device);
                }
                return Unit.INSTANCE;
            case 3:
                if (callback != null) {
                    callback.invoke(((StartTour) controlPanelBase).device);
                }
                return Unit.INSTANCE;
            case 4:
                if (callback != null) {
                    callback.invoke(((StartTour) controlPanelBase).device);
                }
                return Unit.INSTANCE;
            // Covers every kind outside 0 to 4, including negative values.
            default:
                if (callback != null) {
                    callback.invoke(((ObjectPageItem) controlPanelBase).objectId);
                }
                return Unit.INSTANCE;
        }
    }
}
