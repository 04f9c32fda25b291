package app.envision.session;

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSession;
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.RalbeNiaQueryError;
import com.fentavel.uniModulesAndroid.uniFenneRexBT.core.PFDecodingException;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume state for session.queryParameters. The resumed call can throw
 * RalbeNiaQueryError.NotConnected or PFDecodingException, and those surface from invokeSuspend.
 */
public final class SessionContinuationThree extends ContinuationImpl {

    public final EnvisionSession session;
    public Object result;
    public int label;

    public SessionContinuationThree(EnvisionSession session, ContinuationImpl completion) {
        super(completion);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // sign bit marks a resumed call for the suspend function's state machine
        this.label |= 0x80000000;
        // Arguments are not passed again on resume; the call reads its state from this object.
        return session.queryParameters(null, this);
    }
}
