/*
 * Resume state for EnvisionCalibrator.runAnchorCalibration. Each resume stores the delivered
 * result, ORs Integer.MIN_VALUE into label and calls runAnchorCalibration with two nulls and
 * itself, returning that call's value.
 */
package app.envision.session;

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionCalibrator;
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager;
import java.util.UUID;

public final class ValidateStepCont extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final EnvisionCalibrator calibrator;
    public int label;
    public Object result;
    public UUID anchorId;
    public EnvisionSessionManager session;
    /**
     * The attempt and count fields are public and unassigned here, so only outside code sets them.
     */
    public int attempt;
    public int maxAttempts;
    public int successCount;
    public int failureCount;
    public DeviceSession deviceSession;

    public ValidateStepCont(EnvisionCalibrator calibrator, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.calibrator = calibrator;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit keeps the low 31 bits: label 4 becomes -2147483644.
        this.label |= Integer.MIN_VALUE;
        return this.calibrator.runAnchorCalibration(null, null, this);
    }
}
