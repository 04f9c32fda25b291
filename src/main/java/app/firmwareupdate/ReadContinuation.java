/*
 * Resumes a suspended EnvisionUpdateController.checkUsbPower call. It has no other saved fields,
 * so it records the result, sets resumeLabel's sign bit and passes the stored controller and
 * itself to the static method.
 */
package app.firmwareupdate;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReadContinuation extends ContinuationImpl {

    public Object result;

    public int resumeLabel;

    public final EnvisionUpdateController repository;

    public ReadContinuation(EnvisionUpdateController repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resumeLabel |= Integer.MIN_VALUE;
        return EnvisionUpdateController.checkUsbPower(this.repository, this);
    }
}
