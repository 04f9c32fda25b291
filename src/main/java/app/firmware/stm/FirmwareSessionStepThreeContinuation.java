/*
 * Suspension frame for FirmwareStreamer.querySessionState. It holds one int slot, value, plus the
 * resume result and label, and invokeSuspend re-enters that method with this object.
 */
package app.firmware.stm;

import com.fentavel.uniModulesAndroid.uniFenneRexBT.core.PFDecodingException;

public final class FirmwareSessionStepThreeContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    /**
     * As an int field, value reads 0 until something writes it.
     */
    public int value;
    public Object result;
    public int label;
    public final FirmwareStreamer session;

    public FirmwareSessionStepThreeContinuation(FirmwareStreamer session, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE; // sign bit tells the suspend function it is being resumed
        return this.session.querySessionState(0, this);
    }
}
