/*
 * Resume state for the static EnvisionSessionManager.runChannelWatchdog. Each resume stores the
 * result, sets label's sign bit and calls runChannelWatchdog with this.session and itself.
 */
package app.envision.session;

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager;

public final class PollStepCont extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final EnvisionSessionManager session;
    public int label;
    public Object result;
    /**
     * The timing, status and payload fields are public and never assigned in this class.
     */
    public long startTime;
    public short command;
    public long lastPollTime;
    public long elapsed;
    public long interval;
    public short status;
    public byte[] payload;
    public DeviceSession deviceSession;

    public PollStepCont(EnvisionSessionManager session, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // 0x80000000 sets only the sign bit; label 2 becomes -2147483646.
        label |= 0x80000000;
        return EnvisionSessionManager.runChannelWatchdog(this.session, this);
    }
}
