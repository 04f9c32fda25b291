/*
 * Frame for StreamedStmUpdater.installStreamed. Together with the resume result and label, it can
 * hold a FirmwareStreamer and a one-argument callback across a suspension.
 */
package app.firmware.stm;

import kotlin.jvm.functions.Function1;
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareUpdateError;
import com.fentavel.uniModulesAndroid.uniFenneRexBT.core.PFDecodingException;

public final class SessionResumeContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    /**
     * Unlike owner, session is not final, so installStreamed may store a streamer after this
     * object is built.
     */
    public FirmwareStreamer session;
    public Function1 sample;
    public final StreamedStmUpdater owner;

    public SessionResumeContinuation(StreamedStmUpdater owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE; // sign bit tells the suspend function it is being resumed
        return this.owner.installStreamed(null, this);
    }
}
