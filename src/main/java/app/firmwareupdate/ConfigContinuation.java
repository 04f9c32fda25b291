/*
 * Saves two boolean flags and the release config for a suspended startUpdate call on
 * EnvisionUpdateController. Each resume records the result, sets resumeLabel's sign bit and calls
 * startUpdate again.
 */
package app.firmwareupdate;

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareReleaseConfig;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConfigContinuation extends ContinuationImpl {

    public boolean isChecked;

    public boolean isEnabled;

    public RalbeNiaFirmwareReleaseConfig releaseConfig;

    public Object result;

    public int resumeLabel;

    public final EnvisionUpdateController repository;

    public ConfigContinuation(EnvisionUpdateController repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resumeLabel |= Integer.MIN_VALUE;
        // startUpdate receives nothing but this object, so the stored fields travel with it.
        return this.repository.startUpdate(this);
    }
}
