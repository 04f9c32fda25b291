package app.fennerex;

import app2.UnitValue;

import app.compose.lambda2.OneArgFunction;

/**
 * Clears a stored continuation on the service so later events no longer resume it; the Throwable
 * argument is ignored.
 */
public final class ClearCallback implements OneArgFunction {
    public final int kind;

    public final FenneRexService service;

    public ClearCallback(final FenneRexService fenneRexService, final int b) {
        this.kind = b;
        this.service = fenneRexService;
    }

    @Override
    public final Object invoke(final Object o) {
        Label_0022: {
            final UnitValue unitvalue;
            final Throwable t;
            // Kind 0 clears viewPointContinuation; any other kind clears poiContinuation.
            switch (kind) {
                case 0: {
                    unitvalue = UnitValue.INSTANCE;
                    t = (Throwable) o;
                    this.service.viewPointContinuation = null;
                    return unitvalue;
                }
                default: {
                    break Label_0022;
                }
            }
        }
        final UnitValue unitvalue = UnitValue.INSTANCE;
        final Throwable t = (Throwable)o;
        this.service.poiContinuation = null;
        return unitvalue;
    }
}
