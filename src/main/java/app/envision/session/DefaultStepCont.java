/*
 * Resume state for the static SerialNumberReader.readSerialNumber: it keeps the delivered result,
 * sets the sign bit of label and re-enters readSerialNumber with null and itself.
 */
package app.envision.session;

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.SerialNumberReader;

public final class DefaultStepCont extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public Object result;

    public DefaultStepCont(kotlin.coroutines.Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return SerialNumberReader.readSerialNumber(null, this);
    }
}
