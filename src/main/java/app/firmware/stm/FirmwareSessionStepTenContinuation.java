/*
 * Keeps the state of FirmwareStreamer.streamPackage between suspensions. Its slots cover a byte
 * array, several int offsets and counters, a name and two long times, enough for that method to
 * pick up where it paused.
 */
package app.firmware.stm;

public final class FirmwareSessionStepTenContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final FirmwareStreamer session;
    public int length;
    public String name;
    public long startTime;
    public int offset;
    public int remaining;
    public int position;
    /**
     * Holding the array in this field keeps it reachable while the call is paused.
     */
    public byte[] data;
    public long endTime;
    public int chunk;
    public int index;

    public FirmwareSessionStepTenContinuation(FirmwareStreamer session, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE; // sign bit tells the suspend function it is being resumed
        return this.session.streamPackage(null, this);
    }
}
