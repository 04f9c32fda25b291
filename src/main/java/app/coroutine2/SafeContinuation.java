/*
 * Lets a suspending call and its completion race on a single result slot. The slot starts
 * UNDECIDED. If resumeWith wins, it stores the outcome, and getOrThrow then returns it or rethrows
 * it directly. If getOrThrow wins, it swaps in COROUTINE_SUSPENDED and returns that marker, and a
 * later resumeWith moves the slot to RESUMED and forwards the outcome to the delegate. A second
 * resume throws IllegalStateException.
 */
package app.coroutine2;

import app2.CoroutineFailure;

import suspension.CoroutineSingletons;

import stackframes.CallerFrame;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class SafeContinuation implements Continuation, CallerFrame {
    /**
     * Gives compare-and-set access to the volatile result field by its name, so that field must
     * stay a volatile Object named result.
     */
    public static final AtomicReferenceFieldUpdater resultUpdater = AtomicReferenceFieldUpdater.newUpdater(SafeContinuation.class, Object.class, "result");
    private volatile Object result;
    public final Continuation delegate;

    public SafeContinuation(Continuation continuation2) {
        // Defaults to UNDECIDED, the state in which resumeWith and getOrThrow race to decide.
        this(continuation2, CoroutineSingletons.UNDECIDED);
    }

    public SafeContinuation(Continuation continuation2, CoroutineSingletons initialResult) {
        this.delegate = continuation2;
        this.result = initialResult;
    }

    public final Object getOrThrow() {
        Object current = this.result;
        CoroutineSingletons undecided = CoroutineSingletons.UNDECIDED;
        if (current == undecided) {
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = resultUpdater;
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            // Retries only while the slot is still UNDECIDED. If resumeWith stored an outcome in
            // the meantime, the loop exits and the new value is read below.
            do {
                if (atomicReferenceFieldUpdater.compareAndSet(this, undecided, suspended)) {
                    return CoroutineSingletons.COROUTINE_SUSPENDED;
                }
            } while (atomicReferenceFieldUpdater.get(this) == undecided);
            current = this.result;
        }
        // RESUMED means the outcome has already gone to the delegate, so the caller must treat
        // this call as suspended.
        if (current == CoroutineSingletons.RESUMED) {
            return CoroutineSingletons.COROUTINE_SUSPENDED;
        }
        if (current instanceof CoroutineFailure) {
            // Unwraps and throws the stored cause. The outer throw only satisfies flow analysis,
            // because throwUnchecked never returns.
            throw SafeContinuation.<RuntimeException>throwUnchecked(((CoroutineFailure) current).cause);
        }
        return current;
    }

    @Override // stackframes.CallerFrame
    public final CallerFrame getCallerFrame() {
        Continuation continuation2 = this.delegate;
        // Returns null when the delegate is not itself a CallerFrame, which ends the frame chain
        // here.
        if (continuation2 instanceof CallerFrame) {
            return (CallerFrame) continuation2;
        }
        return null;
    }

    @Override // app.coroutine2.Continuation
    public final CoroutineContext getContext() {
        return this.delegate.getContext();
    }

    @Override // app.coroutine2.Continuation
    public final void resumeWith(Object outcome) {
        while (true) {
            Object current = this.result;
            CoroutineSingletons undecided = CoroutineSingletons.UNDECIDED;
            if (current == undecided) {
                AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = resultUpdater;
                do {
                    // Parks the outcome for getOrThrow, which has not yet chosen to suspend.
                    if (atomicReferenceFieldUpdater.compareAndSet(this, undecided, outcome)) {
                        return;
                    }
                } while (atomicReferenceFieldUpdater.get(this) == undecided);
            } else {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Both RESUMED and an already stored outcome mean this continuation was resumed
                // once before.
                if (current != suspended) {
                    throw new IllegalStateException("Already resumed");
                }
                // Only the thread that wins this swap forwards the outcome, so the delegate is
                // resumed exactly once. A losing thread loops again and then hits the
                // already-resumed check.
                if (resultUpdater.compareAndSet(this, suspended, CoroutineSingletons.RESUMED)) {
                    this.delegate.resumeWith(outcome);
                    return;
                }
            }
        }
    }

    @Override
    public final String toString() {
        return "SafeContinuation for " + this.delegate;
    }

    // Rethrows a stored failure without declaring it as a checked exception.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException throwUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
