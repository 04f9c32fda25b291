/*
 * Suspended-call state for AccountRepository.authenticate, keeping the resume value, the label, a
 * saved CurrentSession and a saved name across suspension.
 */
package app.auth;

import app.account.CurrentSession;

import com.fentavel.valrevik.v5.uniModules.uniAuthentication.errors.UniAuthenticationError;

public final class AuthStepOneContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public CurrentSession request;
    public String name;
    public final AccountRepository owner;
    
    public AuthStepOneContinuation(AccountRepository owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }
    
    /**
     * Both value arguments are passed as null, so this object's fields and its label carry state
     * into authenticate; the sign bit marks a resume.
     */
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.authenticate(null, null, this);
    }
}
