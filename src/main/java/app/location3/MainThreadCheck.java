package app.location3;

import app.actions.HomeTab;
import app2.UnitValue;
import coroutine.Continuation2;
import app.compose.lambda2.TwoArgFunction;
import intrinsics.CoroutineSingletons;
import app.ui.scaffold.EvUtils;
import suspension.SuspendLambda2;

/**
 * Predicate lambda that returns true only when the HomeTab it receives is HomeTab.Main. The field
 * named dispatcher holds that tab.
 */
public final class MainThreadCheck extends SuspendLambda2 implements TwoArgFunction {
    public Object dispatcher;

    public MainThreadCheck(int i,
                           Continuation2 continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation2 create(Object homeTab,
                                      Continuation2 continuation) {
        // Arity is always 2 here, whatever this instance was built with.
        MainThreadCheck mainThreadCheck = new MainThreadCheck(2, continuation);
        mainThreadCheck.dispatcher = homeTab;
        return mainThreadCheck;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MainThreadCheck) create((HomeTab) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        HomeTab homeTab = (HomeTab) this.dispatcher;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(result);
        // The result is returned boxed as a Boolean, not as Unit.
        return homeTab == HomeTab.Main;
    }
}
