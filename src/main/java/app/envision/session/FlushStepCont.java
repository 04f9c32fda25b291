/*
 * Resume state for EnvisionTransport.writeChunks. invokeSuspend stores the delivered result, ORs
 * Integer.MIN_VALUE into label and calls writeChunks with null, zero shorts, 0L, 0, null and this
 * continuation, returning that call's value.
 */
package app.envision.session;

import app.bluetooth.gatt.DeviceState;
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionTransport;
import java.io.Serializable;
import java.util.List;

public final class FlushStepCont extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final EnvisionTransport session;
    public int label;
    public Object result;
    public short command;
    public short parameter;
    public long timeout;
    public byte[] payload;
    public Serializable reply;
    public DeviceState deviceState;
    public kotlin.jvm.functions.Function1 callback;
    /**
     * The chunk and timing fields, like the others, are public and never assigned in this class,
     * so only outside code fills them.
     */
    public int chunkIndex;
    public List chunks;
    public int chunkCount;
    public long startTime;
    public int offset;
    public Exception lastError;

    public FlushStepCont(EnvisionTransport session, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Integer.MIN_VALUE is 0x80000000; the OR sets just the sign bit, so label 3 becomes
        // -2147483645.
        this.label |= Integer.MIN_VALUE;
        return this.session.writeChunks(null, (short)0, (short)0, 0L, 0, null, this);
    }
}
