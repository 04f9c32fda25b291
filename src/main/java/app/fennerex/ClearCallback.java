/*
 * Callback that clears one pending continuation of a FenneRexService when invoked. kind is fixed
 * at construction and picks which field is cleared. The Throwable argument is cast but not
 * otherwise used.
 */
package app.fennerex;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class ClearCallback implements Function1 {
    public final int kind;

    public final FenneRexService service;

    public ClearCallback(final FenneRexService fenneRexService, final int b) {
        this.kind = b;
        this.service = fenneRexService;
    }

    @Override
    public final Object invoke(final Object o) {
        Label_0022: {
            final Unit unitvalue;
            final Throwable t;
            // Kind 0 clears viewPointContinuation, and every other kind falls through to clear
            // poiContinuation, so only those two fields are ever touched.
            switch (kind) {
                case 0: {
                    unitvalue = Unit.INSTANCE;
                    t = (Throwable) o;
                    this.service.viewPointContinuation = null;
                    return unitvalue;
                }
                default: {
                    break Label_0022;
                }
            }
        }
        final Unit unitvalue = Unit.INSTANCE;
        final Throwable t = (Throwable)o;
        this.service.poiContinuation = null;
        return unitvalue;
    }
}
