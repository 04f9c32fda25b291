/*
 * Two-argument suspend predicate that answers whether the given HomeTab is HomeTab.Main. It
 * returns a boxed Boolean and never suspends.
 */
package app.location3;

import app.actions.HomeTab;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

public final class MainThreadCheck extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object dispatcher;

    public MainThreadCheck(int i,
                           Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object homeTab,
                                      Continuation continuation) {
        MainThreadCheck mainThreadCheck = new MainThreadCheck(2, continuation);
        // The tab is kept in the dispatcher field despite its name; invokeSuspend casts it back to
        // HomeTab.
        mainThreadCheck.dispatcher = homeTab;
        return mainThreadCheck;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MainThreadCheck) create((HomeTab) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        HomeTab homeTab = (HomeTab) this.dispatcher;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // Enum constants are singletons, so identity comparison is exact; a null tab gives false.
        return homeTab == HomeTab.Main;
    }
}
