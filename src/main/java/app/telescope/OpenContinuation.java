/*
 * Resume state for TelescopeConnection.requestWifiNetwork. On resume it records the result, flags
 * label with the sign bit and re-enters that method with two nulls, false and this continuation.
 */
package app.telescope;

import com.fentavel.valrevik.v5.stores.devicesState.models.UniConnectionError;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OpenContinuation extends ContinuationImpl {

    public String deviceName;
    public String address;
    public boolean useSecure;

    public Object result;
    public int label;
    public final TelescopeConnection owner;

    public OpenContinuation(TelescopeConnection telescopeConnection, ContinuationImpl continuation) {
        super(continuation);
        owner = telescopeConnection;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        return owner.requestWifiNetwork(null, null, false, this);
    }
}
