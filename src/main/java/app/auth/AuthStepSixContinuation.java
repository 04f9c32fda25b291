/*
 * Suspended-call state for AccountRepository.lookupByName, keeping the resume value, the label and
 * a saved name between suspension points.
 */
package app.auth;

import com.fentavel.valrevik.v5.uniModules.uniAuthentication.errors.UniAuthenticationError;

public final class AuthStepSixContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public String name;
    public final AccountRepository owner;
    
    public AuthStepSixContinuation(AccountRepository owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }
    
    /**
     * Stores the resume value and sets the label's sign bit, then re-enters lookupByName with a
     * null argument, so state comes from this object.
     */
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.lookupByName(null, this);
    }
}
