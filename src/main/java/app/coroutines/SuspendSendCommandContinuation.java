/*
 * Keeps the name string and Function1 of BinocularClient.sendCommand across suspension and
 * re-enters sendCommand with this object when the awaited value arrives.
 */
package app.coroutines;

public final class SuspendSendCommandContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object result;

    public int label;

    public String name;

    public kotlin.jvm.functions.Function1 config;
    public final BinocularClient owner;

    public SuspendSendCommandContinuation(BinocularClient owner, kotlin.coroutines.jvm.internal.ContinuationImpl co) {
        super(co);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The top bit marks a resumption, so sendCommand continues from label and its saved
        // fields.
        this.label |= Integer.MIN_VALUE;
        return owner.sendCommand(null, null, null, this);
    }
}
