/*
 * Saves four long values, an attempt value, a DeviceId, a UniDevice, url and token strings, and a
 * snapshot for a suspended waitForReady call on EnvisionUpdateController. Each resume records the
 * delivered result, sets bit 31 of resumeLabel and calls waitForReady again with this object as
 * its continuation.
 */
package app.firmwareupdate;

import device.UniDevice;
import app.firmwareupdate.device.DeviceId;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SessionContinuation extends ContinuationImpl {

    public long remaining;

    public long endTime;

    public long sizeBytes;

    public long startTime;

    public int attempt;

    public DeviceId sink;

    public UniDevice store;

    public String url;

    public String token;

    public fa.x snapshot;

    public Object result;

    public int resumeLabel;

    public final EnvisionUpdateController repository;

    public SessionContinuation(EnvisionUpdateController repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.repository.waitForReady(null, null, 0L, 0L, this);
    }
}
