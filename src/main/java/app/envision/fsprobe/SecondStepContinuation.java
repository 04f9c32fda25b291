package app.envision.fsprobe;

import app.coroutine.ContinuationBase;

/**
 * Frame for verifyFirmwareVersions across suspension. Setting the top bit below marks the call as
 * a resume.
 */
public final class SecondStepContinuation extends ContinuationBase {

    public int label;
    public final EnvisionFirmwareVerifier owner;
    public Object result;

    public SecondStepContinuation(EnvisionFirmwareVerifier owner, ContinuationBase completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return owner.verifyFirmwareVersions(this);
    }
}
