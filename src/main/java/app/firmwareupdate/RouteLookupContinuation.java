/*
 * Holds a FirmwareRelease for a suspended fetchConfig call on ReleaseConfigStore. When resumed it
 * records the result, sets the sign bit of resumeLabel and re-enters fetchConfig with itself as
 * its only argument.
 */
package app.firmwareupdate;

import com.fentavel.valrevik.v5.uniModules.uniFirestore.routes.FirmwareRelease;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RouteLookupContinuation extends ContinuationImpl {

    public FirmwareRelease route;

    public Object result;

    public int resumeLabel;

    public final ReleaseConfigStore router;

    public RouteLookupContinuation(ReleaseConfigStore router, ContinuationImpl continuation) {
        super(continuation);
        this.router = router;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.router.fetchConfig(this);
    }
}
