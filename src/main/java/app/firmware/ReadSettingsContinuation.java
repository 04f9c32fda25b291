/*
 * Saved state for a suspended FirmwareReleaseStore.fetchConfig call, with a key field kept across
 * the suspension. Resuming stores the value in result, sets label's sign bit and re-enters
 * fetchConfig with a null first argument and this object.
 */
package app.firmware;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReadSettingsContinuation extends ContinuationImpl {
    public String key;
    public Object result;
    public final FirmwareReleaseStore this$0;
    public int label;

    public ReadSettingsContinuation(FirmwareReleaseStore firmwareReleaseStore, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = firmwareReleaseStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchConfig(null, this);
    }
}
