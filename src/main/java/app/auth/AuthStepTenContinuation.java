/*
 * Suspended-call state for AccountRepository.applySession, keeping the resume value, the
 * state-machine label and a saved SessionHolder.
 */
package app.auth;

import app.holder.SessionHolder;

import com.fentavel.valrevik.v5.uniModules.uniAuthentication.errors.UniAuthenticationError;

public final class AuthStepTenContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public SessionHolder session;
    public final AccountRepository owner;
    
    public AuthStepTenContinuation(AccountRepository owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }
    
    /**
     * Both value arguments are passed as null, so this object's SessionHolder field and label
     * carry state into applySession; the sign bit marks the resume.
     */
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.applySession(null, null, this);
    }
}
