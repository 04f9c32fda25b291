/*
 * Resumes BinocularClient.query after a suspension; invokeSuspend re-enters query with this
 * object, so query's decoding and not-connected errors pass straight out of invokeSuspend.
 */
package app.coroutines;

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.RalbeNiaQueryError;

public final class SuspendQueryContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object result;

    public int label;
    public final BinocularClient owner;

    public SuspendQueryContinuation(BinocularClient owner, kotlin.coroutines.jvm.internal.ContinuationImpl co) {
        super(co);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object $result) throws RalbeNiaQueryError.Decoding,
            RalbeNiaQueryError.NotConnected {
        this.result = $result;
        // The top bit marks a resumption so query continues from label.
        this.label |= Integer.MIN_VALUE;
        return owner.query(0L, this);
    }
}
