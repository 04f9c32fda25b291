package app.coroutines;

/**
 * Resume frame for BinocularClient.requestStatus, handed back to that method on resumption.
 */
public final class SuspendRequestStatusContinuation extends la.c {

    public Object result;

    public int label;
    public final BinocularClient owner;

    public SuspendRequestStatusContinuation(BinocularClient owner, la.c co) {
        super(co);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Sets the sign bit but keeps the low bits, so label's step number survives.
        this.label |= Integer.MIN_VALUE;
        return owner.requestStatus(0L, this);
    }
}
