/*
 * Keeps a suspended runHandshake call alive between suspension points. The device, client, session
 * and location references, four ints and a flag are saved in fields, and invokeSuspend re-enters
 * runHandshake with this object.
 */
package app.envision.control;

import app.coroutines.BinocularClient;
import app.envision.session.DeviceSession;
import app.data.geo.UniLocation;
import device.UniDevice;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for [EnvisionControlStore.runHandshake].
 */
public final class JContinuation extends ContinuationImpl {
    public UniDevice L$0;
    public BinocularClient L$1;
    public DeviceSession L$2;
    public UniLocation L$3;
    public int I$0;
    public int I$1;
    public int I$2;
    public int I$3;
    public boolean Z$0;
    public Object result;
    public int label;
    public final EnvisionControlStore store;

    public JContinuation(EnvisionControlStore store, ContinuationImpl completion) {
        super(completion);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit on label marks this as a resume of the saved state.
        this.label |= Integer.MIN_VALUE;
        return this.store.runHandshake(null, this);
    }
}
