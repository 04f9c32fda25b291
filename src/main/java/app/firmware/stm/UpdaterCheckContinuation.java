/*
 * Lets EnvisionBootloaderSubUpdater.probeBootloaderAnswer pause and continue. The frame keeps the
 * resume outcome and the label, and it is passed back into that method on each resume.
 */
package app.firmware.stm;

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.EnvisionBootloaderSubUpdater;

public final class UpdaterCheckContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public final EnvisionBootloaderSubUpdater owner;
    /**
     * label keeps the step in its low bits, while the top bit carries the resume flag.
     */
    public int label;

    public UpdaterCheckContinuation(EnvisionBootloaderSubUpdater owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE; // sign bit tells the suspend function it is being resumed
        return this.owner.probeBootloaderAnswer(null, this);
    }
}
