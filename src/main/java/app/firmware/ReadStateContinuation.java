/*
 * Saved state for a suspended FirmwareReleaseStore.checkUpdate call, keeping author, key,
 * pageCount and title across the suspension. Resuming stores the value, sets the sign bit of label
 * and re-enters checkUpdate with four nulls and this object.
 */
package app.firmware;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReadStateContinuation extends ContinuationImpl {
    public String author;
    public String key;
    public Integer pageCount;
    public Object result;
    public final FirmwareReleaseStore this$0;
    public String title;
    public int label;

    public ReadStateContinuation(FirmwareReleaseStore firmwareReleaseStore, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = firmwareReleaseStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.checkUpdate(null, null, null, null, this);
    }
}
