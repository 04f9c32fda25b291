/*
 * Suspended-call state for AccountRepository.register, keeping the resume value, the state-machine
 * label, a saved CurrentSession and a saved name.
 */
package app.auth;

import app.account.CurrentSession;

import com.fentavel.valrevik.v5.uniModules.uniAuthentication.errors.UniAuthenticationError;

public final class AuthStepTwoContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public CurrentSession request;
    public String name;
    public final AccountRepository owner;
    
    public AuthStepTwoContinuation(AccountRepository owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }
    
    /**
     * Records the resume value and sets the label's sign bit, then re-enters register with null
     * arguments, so its state comes only from this object's fields.
     */
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.register(null, null, this);
    }
}
