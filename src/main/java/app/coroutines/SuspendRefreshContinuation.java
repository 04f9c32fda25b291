package app.coroutines;

public final class SuspendRefreshContinuation extends la.c {

    public Object result;

    public int label;
    public final BinocularClient owner;

    public SuspendRefreshContinuation(BinocularClient owner, la.c co) {
        super(co);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Sets the sign bit while keeping the step number in label's low bits.
        this.label |= Integer.MIN_VALUE;
        return owner.refresh(this);
    }
}
