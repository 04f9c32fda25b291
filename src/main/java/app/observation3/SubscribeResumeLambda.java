package app.observation3;

import app.compose.lambda2.TwoArgFunction;
import app.coroutine2.Continuation2;
import app.discovery.TelescopeCommands;
import app.extensions.ModifierExtensions;
import app.intrinsics.CoroutineSingletons;
import app.suspendlambdas.SuspendLambda2;
import app2.UnitValue;
import command.ContinuationCallback;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.CoroutineScope;

/**
 * SuspendLambda wrapper for telescope.subscribe + suspendCancellableCoroutine.
 */
public final class SubscribeResumeLambda extends SuspendLambda2 implements TwoArgFunction {
    public final String key;
    public final CancellableContinuationImpl continuation;
    
    /**
     * Keeps the key and the continuation that the subscription callback receives.
     */
    public SubscribeResumeLambda(String key, CancellableContinuationImpl continuation, Continuation2 completion) {
        // Arity 2 covers the scope and the continuation.
        super(2, completion);
        this.key = key;
        this.continuation = continuation;
    }
    
    @Override
    public Object invoke(Object scope, Object continuation) {
        // Each call runs on a fresh copy from create, so this instance is never run itself.
        return ((SubscribeResumeLambda)create((CoroutineScope)scope, (Continuation2)continuation)).invokeSuspend(UnitValue.INSTANCE);
    }
    
    @Override
    public Continuation2 create(Object value, Continuation2 completion) {
        // The value argument is ignored; the copy shares this key and continuation.
        return new SubscribeResumeLambda(key, continuation, completion);
    }
    
    @Override
    public Object invokeSuspend(Object result) {
        CoroutineSingletons $COROUTINE_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        // invoke always passes UnitValue.INSTANCE as result, and the telescope is taken from it.
        TelescopeCommands telescope = ModifierExtensions.getTelescope(result);
        ContinuationCallback callback = new ContinuationCallback(this.continuation, 1);
        // Returns Unit right after subscribing; this body never suspends itself.
        telescope.subscribe(this.key, callback);
        return UnitValue.INSTANCE;
    }
}
