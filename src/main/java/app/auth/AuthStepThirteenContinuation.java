/*
 * Suspended-call state for AccountRepository.closeNamedSession, keeping the resume value, the
 * state-machine label, a saved name and a saved SessionHolder across suspension.
 */
package app.auth;

import app.holder.SessionHolder;

import com.fentavel.valrevik.v5.uniModules.uniAuthentication.errors.UniAuthenticationError;

public final class AuthStepThirteenContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public String name;
    public SessionHolder session;
    public final AccountRepository owner;
    
    public AuthStepThirteenContinuation(AccountRepository owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }
    
    /**
     * Saves the resume value and sets the label's sign bit, then re-enters closeNamedSession with
     * null arguments, so the name and session come only from this object.
     */
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.closeNamedSession(null, null, this);
    }
}
