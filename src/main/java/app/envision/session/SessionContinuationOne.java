/*
 * Holds resume state for EnvisionSession.processAll: iterator keeps the walk's position across
 * each suspension, and invokeSuspend stores the result, marks the call as resumed and re-enters
 * processAll with this object.
 */
package app.envision.session;

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSession;

import java.util.Iterator;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SessionContinuationOne extends ContinuationImpl {

    public final EnvisionSession session;
    public Iterator iterator;
    public Object result;
    public int label;

    public SessionContinuationOne(EnvisionSession session, ContinuationImpl completion) {
        super(completion);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // sign bit marks a resumed call for the suspend function's state machine
        this.label |= 0x80000000;
        return session.processAll(this);
    }
}
