/*
 * Carries one UniDevice reference for a suspended recheckFirmware call on
 * EnvisionUpdateController. On resume it keeps the delivered result, sets bit 31 of resumeLabel
 * and calls recheckFirmware again with itself.
 */
package app.firmwareupdate;

import device.UniDevice;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class InstallContinuation extends ContinuationImpl {

    public UniDevice store;

    public Object result;

    public int resumeLabel;

    public final EnvisionUpdateController repository;

    public InstallContinuation(EnvisionUpdateController repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.repository.recheckFirmware(null, this);
    }
}
