/*
 * Calls onCleared on every job holder that the application controller manages. The controller's
 * managers collection is used as its own lock, so the loop cannot overlap with other code that
 * locks that same collection.
 */
package app.discovery;

import util.LazyHolder;
import app.util.JobHolder;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class ListenerClearJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Object>, Object> {
    /**
     * Controller whose managers collection supplies both the lock and the holders to clear.
     */
    public final AppController appController;

    public ListenerClearJob(AppController appController, Continuation continuation) {
        super(2, continuation);
        this.appController = appController;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ListenerClearJob(this.appController, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Object> continuation) {
        return ((ListenerClearJob) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        AppController appController = this.appController;
        LazyHolder<AppController> holder = AppController.INSTANCE_HOLDER;
        // getManagers is called once for the lock and again for the loop; both calls must return
        // the same collection for the lock to guard the iteration.
        synchronized (appController.getManagers()) {
            Iterator<JobHolder> it = this.appController.getManagers().iterator();
            while (it.hasNext()) {
                // Holders stay in the collection; an exception from one holder ends the loop,
                // leaves later holders uncleared and propagates out of the job.
                it.next().onCleared();
            }
        }
        return Unit.INSTANCE;
    }
}
