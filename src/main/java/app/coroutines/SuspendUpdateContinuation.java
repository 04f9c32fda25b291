package app.coroutines;

public final class SuspendUpdateContinuation extends la.c {

    public Object result;

    public int label;
    public final BinocularClient owner;

    public SuspendUpdateContinuation(BinocularClient owner, la.c co) {
        super(co);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Sets the sign bit while leaving label's step number in the low bits.
        this.label |= Integer.MIN_VALUE;
        return owner.update(null, null, this);
    }
}
