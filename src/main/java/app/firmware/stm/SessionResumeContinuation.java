package app.firmware.stm;

import app.compose.lambda2.OneArgFunction;
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareUpdateError;
import com.fentavel.uniModulesAndroid.uniFenneRexBT.core.PFDecodingException;

/**
 * Saved state for a suspended installStreamed call. session and sample are kept across suspension.
 */
public final class SessionResumeContinuation extends la.c {
    public Object result;
    public int label;
    public FirmwareStreamer session;
    public OneArgFunction sample;
    public final StreamedStmUpdater owner;

    public SessionResumeContinuation(StreamedStmUpdater owner, la.c completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) throws RalbeNiaFirmwareUpdateError.StmUpdateFailed, PFDecodingException {
        this.result = result;
        this.label |= Integer.MIN_VALUE; // sign bit tells the suspend function it is being resumed
        // Resumes installStreamed through this object. Failures propagate as StmUpdateFailed or
        // PFDecodingException.
        return this.owner.installStreamed(null, this);
    }
}
