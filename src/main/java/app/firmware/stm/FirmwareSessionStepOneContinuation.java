/*
 * Resumption state for FirmwareStreamer.applyPackage. It keeps the resume outcome and the step
 * label, and invokeSuspend hands both back to applyPackage by passing this object.
 */
package app.firmware.stm;

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaStreamError;
import com.fentavel.uniModulesAndroid.uniFenneRexBT.core.PFDecodingException;

public final class FirmwareSessionStepOneContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final FirmwareStreamer session;

    public FirmwareSessionStepOneContinuation(FirmwareStreamer session, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Both fields are set before the call, so applyPackage sees the new outcome and the flag
        // together.
        this.result = result;
        this.label |= Integer.MIN_VALUE; // sign bit tells the suspend function it is being resumed
        return this.session.applyPackage(this);
    }
}
