/*
 * Runs one identify command for a stored key as a coroutine body that returns Unit without
 * suspending. invoke builds a fresh copy through create and runs its body; the body gets the
 * command target from the incoming result and passes the key together with a callback wrapping the
 * held continuation.
 */
package app.observation3;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import app.discovery.TelescopeCommands;
import app.ui.modifiers.ModifierExtensions;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import command.ContinuationCallback;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.CoroutineScope;

/**
 * SuspendLambda wrapper for telescope.subscribe + suspendCancellableCoroutine.
 */
public final class SubscribeResumeLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String key;
    public final CancellableContinuationImpl continuation;
    
    public SubscribeResumeLambda(String key, CancellableContinuationImpl continuation, Continuation completion) {
        super(2, completion);
        this.key = key;
        this.continuation = continuation;
    }
    
    @Override
    public Object invoke(Object scope, Object continuation) {
        return ((SubscribeResumeLambda)create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
    }
    
    /**
     * The scope argument is dropped; the copy shares this instance's key and continuation.
     */
    @Override
    public Continuation create(Object value, Continuation completion) {
        return new SubscribeResumeLambda(key, continuation, completion);
    }
    
    @Override
    public Object invokeSuspend(Object result) {
        CoroutineSingletons $COROUTINE_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        // invoke always passes Unit.INSTANCE as result, and the telescope is taken from it.
        TelescopeCommands telescope = ModifierExtensions.commandsOf(result);
        // The held continuation reaches the command only through this callback; this body does not
        // wait for a reply.
        ContinuationCallback callback = new ContinuationCallback(this.continuation, 1);
        telescope.sendIdentify(this.key, callback);
        return Unit.INSTANCE;
    }
}
