/*
 * Saves a suspended sendTerrestrialData call between suspension points. The device, state, job,
 * client and payload stay in fields, and invokeSuspend calls sendTerrestrialData again with this
 * object to continue.
 */
package app.envision.control;

import app.coroutines.BinocularClient;
import app.coroutines.TerrestrialPayload;
import device.UniDevice;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.Job;

/**
 * Continuation for [EnvisionControlStore.sendTerrestrialData].
 */
public final class LContinuation extends ContinuationImpl {
    public UniDevice L$0;
    public BinocularState L$1;
    public Job L$2;
    public BinocularClient L$3;
    public TerrestrialPayload L$4;
    public Object result;
    public int label;
    public final EnvisionControlStore store;

    public LContinuation(EnvisionControlStore store, ContinuationImpl completion) {
        super(completion);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit on label is the resume marker read by the re-entered call.
        this.label |= Integer.MIN_VALUE;
        return store.sendTerrestrialData(null, null, this);
    }
}
