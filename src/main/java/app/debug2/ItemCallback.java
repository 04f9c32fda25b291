/*
 * Wraps a one-argument callback and a DownloadRequest into a no-argument handler that passes that
 * same request on every call.
 */
package app.debug2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.firmware.state.DownloadRequest;

import kotlin.jvm.functions.Function0;

public final class ItemCallback implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final DownloadRequest item;

    public ItemCallback(Function1 callback, DownloadRequest item, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        // Both branches make the same call, so kind has no effect on the result.
        switch (this.kind) {
            case 0:
                callback.invoke(item);
                return Unit.INSTANCE;

            default:
                callback.invoke(item);
                return Unit.INSTANCE;
        }
    }
}
