/*
 * Lets FirmwareStreamer.requestApply pause and resume. The saved outcome and the flagged label
 * travel back into requestApply through this object.
 */
package app.firmware.stm;

import com.fentavel.uniModulesAndroid.uniFenneRexBT.core.PFDecodingException;

public final class FirmwareSessionStepTwoContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final FirmwareStreamer session;

    public FirmwareSessionStepTwoContinuation(FirmwareStreamer session, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.session = session;
    }

    /**
     * The coroutine runtime calls this from resumeWith. An exception thrown here ends the frame
     * and is passed to completion as a failure.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE; // sign bit tells the suspend function it is being resumed
        return this.session.requestApply(this);
    }
}
