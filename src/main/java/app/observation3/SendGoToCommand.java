/*
 * Sends a goto command to the telescope for one target and writes a log line before and after the
 * send. invokeSuspend first records whether the link manager's current state reports operator and
 * whether AppController's field o is non-null. It logs both values with the current thread name,
 * then issues a timed command built from the command's catalog id and name, the single target and
 * the mode byte. The second log line is written once sendTimedCommand returns, so the pair of
 * lines shows whether the send completed. invoke runs the whole body synchronously on a fresh
 * instance from create, and the scope argument is only cast.
 */
package app.observation3;

import app.astro.GalbeTec;
import app.discovery.AppController;
import app.discovery.TelescopeCommands;
import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.logging.MapHelpers;
import app.maps.util.MapUtils;
import util.LazyHolder;
import app.util.SkyCoordinates;
import java.lang.reflect.Field;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class SendGoToCommand extends SuspendLambda implements Function2<Object, Object, Object> {
    public final GalbeTec $command;
    public final SkyCoordinates $target;
    public final byte $mode;

    public SendGoToCommand(GalbeTec galbeTec, SkyCoordinates skyCoordinates, byte b, Continuation continuation) {
        super(2, continuation);
        this.$command = galbeTec;
        this.$target = skyCoordinates;
        this.$mode = b;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SendGoToCommand(this.$command, this.$target, this.$mode, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SendGoToCommand sendGoToCommand = (SendGoToCommand) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        sendGoToCommand.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        boolean z;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        LazyHolder<AppController> singletonHolder = AppController.INSTANCE_HOLDER;
        boolean z2 = ((AppController) singletonHolder.get()).getLinkManager().getCurrentState().isOperator();
        try {
            // The field is read by reflection. Any exception, such as a missing field or refused
            // access, sets the flag to false and does not abort the send.
            Field declaredField = AppController.class.getDeclaredField("o");
            declaredField.setAccessible(true);
            z = declaredField.get(singletonHolder.get()) != null;
        } catch (Exception e) {
            z = false;
        }
        AppLogger appLogger = AppLogger.instance;
        StringBuilder stringBuilder = new StringBuilder("[ObservationStore] Sending goto on thread=");
        stringBuilder = stringBuilder.append(Thread.currentThread().getName());
        stringBuilder = stringBuilder.append(", isOperator=");
        stringBuilder = stringBuilder.append(z2);
        stringBuilder = stringBuilder.append(", hasToken=");
        stringBuilder = stringBuilder.append(z);
        LogCategory logCategory = LogCategory.AppObservation;
        MapHelpers.logInfo(appLogger, stringBuilder.toString(), logCategory);
        TelescopeCommands telescopeCommands = new TelescopeCommands();
        GalbeTec galbeTec = this.$command;
        long j = galbeTec.getCatalogId();
        // The list always holds exactly one position, the target captured at construction.
        List list = kotlin.collections.CollectionsKt.listOf(this.$target);
        TelescopeCommands.sendTimedCommand(telescopeCommands, j, galbeTec.getName(), list, this.$mode, 0.0d, null, 32);
        // This line is written only if sendTimedCommand returns normally. An exception skips it
        // and propagates out of invokeSuspend.
        MapHelpers.logInfo(appLogger, "[ObservationStore] sendGoToCommand returned for: " + galbeTec.getName(), logCategory);
        return Unit.INSTANCE;
    }
}
