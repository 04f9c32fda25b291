/*
 * Reacts to a selected catalog object. When one is present it first clears the target stored in
 * AppStateStore, logging when a target was actually removed. It then either routes the object into
 * its own state with a dialog flag or asks the view model to open it as a target. A null selection
 * changes nothing.
 */
package app.observation.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import catalog.CatalogObject;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;
import logging.AppLog;
import app.filelog.LogCategory;
import logs.LogKt;
import app.location3.AppStateStore;
import viewmodel.MainViewModel;

public final class TargetSelectionEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final State selectedObject;
    public final AppStateStore store;
    public final MainViewModel viewModel;
    /**
     * Receives the object for the one catalog id handled separately, together with the visibility
     * flag below.
     */
    public final MutableState specialObject;
    public final MutableState specialDialogVisible;

    public TargetSelectionEffect(State state, AppStateStore store, MainViewModel viewModel, MutableState state1,
            MutableState state2, Continuation continuation) {
        super(2, continuation);
        selectedObject = state;
        this.store = store;
        this.viewModel = viewModel;
        specialObject = state1;
        specialDialogVisible = state2;
    }

    @Override
    public final Continuation create(Object o, Continuation continuation) {
        MutableState specialObject = this.specialObject;
        MutableState specialDialogVisible = this.specialDialogVisible;
        return new TargetSelectionEffect(selectedObject, store, viewModel, specialObject, specialDialogVisible,
                continuation);
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        TargetSelectionEffect effect = (TargetSelectionEffect) create((CoroutineScope) o, (Continuation) o1);
        Unit unit = Unit.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(o);
        float spacing = ObservationScreenKt.DEFAULT_SPACING;
        CatalogObject value = (CatalogObject) selectedObject.getValue();
        if (value != null) {
            // The clear runs before the id check, so both branches start with no stored target.
            MutableStateFlow targetObject = store.targetObject;
            // Clearing and logging happen only when a target was set, so an already empty store
            // produces no log line.
            if (targetObject.getValue() != null) {
                targetObject.setValue(null);
                LogKt.info(AppLog.INSTANCE, "[AppStateStore] Target object cleared", LogCategory.General);
            }
            // One catalog id is kept in its own state instead of being passed to the view model.
            if (value.id == 811219L) {
                // Example: an object with id 811219 is stored here and the dialog flag is set to
                // true, and the view model is not called; any other id goes to openTarget instead.
                specialObject.setValue(value);
                Boolean trueValue = Boolean.TRUE;
                specialDialogVisible.setValue(trueValue);
            } else {
                viewModel.openTarget(value);
            }
        }
        return Unit.INSTANCE;
    }
}
