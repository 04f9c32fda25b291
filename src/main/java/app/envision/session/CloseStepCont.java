/*
 * Resume state for EnvisionTransport.withLock. Each resume records the delivered result, marks
 * label with its sign bit and calls withLock again with null and itself.
 */
package app.envision.session;

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionTransport;
import kotlinx.coroutines.sync.Mutex;

public final class CloseStepCont extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final EnvisionTransport session;
    public int label;
    public Object result;
    /**
     * mutex, block and lockState are public and set nowhere in this class; only outside code fills
     * them.
     */
    public Mutex mutex;
    public kotlin.jvm.functions.Function1 block;
    public int lockState;

    public CloseStepCont(EnvisionTransport session, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.session.withLock(null, this);
    }
}
