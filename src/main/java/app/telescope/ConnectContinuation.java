/*
 * Resume state for TelescopeConnection.connect. On resume it stores the outcome, sets the sign bit
 * of flags and calls connect again with null arguments and this continuation.
 */
package app.telescope;

import com.fentavel.valrevik.v5.stores.devicesState.models.UniConnectionError;

import device.TelescopeDevice;

import kotlin.jvm.functions.Function0;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConnectContinuation extends ContinuationImpl {

    public String name;
    public String host;
    public Function0 callback;
    public TelescopeDevice state;
    public int flags;
    public int attempt;

    public Object result;
    public final TelescopeConnection owner;

    public ConnectContinuation(TelescopeConnection telescopeConnection, ContinuationImpl continuation) {
        super(continuation);
        owner = telescopeConnection;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // Here flags plays the role that other continuations give to label; its sign bit marks a
        // resume.
        this.flags |= Integer.MIN_VALUE;
        return owner.connect(null, null, null, this);
    }
}
