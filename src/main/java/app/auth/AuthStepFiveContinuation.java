/*
 * Suspended-call state for AccountRepository.confirmAuthentication, keeping the resume value, the
 * label and a saved CurrentSession across suspension.
 */
package app.auth;

import app.account.CurrentSession;

import com.fentavel.valrevik.v5.uniModules.uniAuthentication.errors.UniAuthenticationError;

public final class AuthStepFiveContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public CurrentSession request;
    public final AccountRepository owner;
    
    public AuthStepFiveContinuation(AccountRepository owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }
    
    /**
     * Both value arguments go in as null, so only this object's fields and its label carry state
     * into confirmAuthentication; the sign bit marks a resume.
     */
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.confirmAuthentication(null, null, this);
    }
}
