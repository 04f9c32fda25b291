/*
 * Applies a finished storage sync to the store's observable state. The pair's first element
 * becomes the current items and its second the uploaded count. The busy flag is then set to false.
 * Finally it logs the item count and the uploaded value. invoke creates a fresh instance and runs
 * this body once. The body never suspends, so it always completes in that one call.
 */
package app.storage2;

import app.filelog.AppLogger;
import app.filelog.LogCategory;

import app.logging.MapHelpers;


import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.ResultKt;

/**
 * Coroutine body that updates observable storage state from a sync result.
 */
public final class StorageStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final UniStorageStore state;
    public final Pair result;

    public StorageStateCoroutine(UniStorageStore state, Pair result, Continuation completion) {
        super(2, completion);
        this.state = state;
        this.result = result;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new StorageStateCoroutine(state, result, completion);
    }

    @Override
    public final Object invoke(Object value1, Object value2) {
        StorageStateCoroutine coroutine = (StorageStateCoroutine) create((CoroutineScope) value1, (Continuation) value2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        UniStorageStore state = this.state;
        Pair input = this.result;
        MutableStateFlow currentItemsState = state.currentState;
        // Both values are published before busy is cleared; busy is always written last.
        currentItemsState.setValue(input.getFirst());
        MutableStateFlow uploadCountState = state.countState;
        Object uploaded = input.getSecond();
        uploadCountState.setValue(uploaded);
        MutableStateFlow loadingState = state.busyState;
        loadingState.setValue(Boolean.FALSE);
        AppLogger logger = AppLogger.instance;
        // Casts the first element to List to count it. A non-list first element throws
        // ClassCastException here, after all three state values have already changed. For example,
        // a 12-item list with 3 logs "Synced: 12 observations, 3 uploaded".
        MapHelpers.logInfo(logger, "[UniStorageStore] Synced: " + ((List) input.getFirst()).size() + " observations, " + uploaded + " uploaded", LogCategory.General);
        return Unit.INSTANCE;
    }
}
