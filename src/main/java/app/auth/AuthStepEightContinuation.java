/*
 * Suspended-call state for AccountRepository.refreshSession, keeping the resume value, the
 * state-machine label and a saved CurrentSession between suspension points.
 */
package app.auth;

import app.account.CurrentSession;

import com.fentavel.valrevik.v5.uniModules.uniAuthentication.errors.UniAuthenticationError;

public final class AuthStepEightContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public CurrentSession request;
    public final AccountRepository owner;
    
    public AuthStepEightContinuation(AccountRepository owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }
    
    /**
     * Saves the resume value and sets the label's sign bit, so re-entering refreshSession with
     * this object reads as a resumption rather than a fresh call.
     */
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.refreshSession(this);
    }
}
