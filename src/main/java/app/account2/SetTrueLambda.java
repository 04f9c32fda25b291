/*
 * A two-argument suspend lambda that sets the view model's availability flag to true and then
 * completes. create gives a new instance the same view model. invoke casts its arguments, creates
 * that instance and runs its body at once without suspending.
 */
package app.account2;


import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class SetTrueLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The view model whose isAvailable value the body sets; every copy made by create shares it.
     */
    public final UsernameViewModel viewModel;

    public SetTrueLambda(UsernameViewModel usernameviewmodel, Continuation completion) {
        super(2, completion);
        this.viewModel = usernameviewmodel;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SetTrueLambda(this.viewModel, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((SetTrueLambda) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // The failure check runs before the post, so a failed resume never marks the name as
        // available.
        ResultKt.throwOnFailure(result);
        this.viewModel.isAvailable.postValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
