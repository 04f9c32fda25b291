/*
 * Saved state for a suspended FirmwareUpdateStore.downloadFirmware call. On resumption,
 * invokeSuspend stores the value in result, sets the sign bit of label and calls downloadFirmware
 * again with a null first argument and this object.
 */
package app.firmware;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReadOnceContinuation extends ContinuationImpl {
    public Object result;
    public final FirmwareUpdateStore this$0;
    public int label;

    public ReadOnceContinuation(FirmwareUpdateStore firmwareUpdateStore, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = firmwareUpdateStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.downloadFirmware(null, this);
    }
}
