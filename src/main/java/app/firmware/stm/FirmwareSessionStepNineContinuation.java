/*
 * Continuation for FirmwareStreamer.queryStageProgress. Each resume stores its outcome here, marks
 * the label and calls that method again with this object.
 */
package app.firmware.stm;

import com.fentavel.uniModulesAndroid.uniFenneRexBT.core.PFDecodingException;

public final class FirmwareSessionStepNineContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    /**
     * Until the first resume, result holds its default null.
     */
    public Object result;
    public int label;
    public final FirmwareStreamer session;

    public FirmwareSessionStepNineContinuation(FirmwareStreamer session, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE; // sign bit tells the suspend function it is being resumed
        return this.session.queryStageProgress(0L, this);
    }
}
