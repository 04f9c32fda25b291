/*
 * Loads ephemeris data for one GalbeTec and publishes two display strings on the ObjectStore's
 * flows: a formatted phase on lapseSelection and a formatted elongation on selection. The body
 * asks the shared ExploreViewModel to build the data for the current time. On no data or on any
 * exception it clears both flows, so values from an earlier object are not left showing. invoke
 * runs the body directly and returns Unit without suspending.
 */
package app.objectstore;

import app.astro.GalbeTec;
import app.bodies.query.EphemeridObjectInfo;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import app.explore.ExploreViewModel;
import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.logging.MapHelpers;
import app.ui.scaffold.EvUtils;
import app.util.Angle;
import kotlin.Unit;
import collections.CollectionUtils;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;
import ranges.RangeUtils;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import java.util.Arrays;
import java.util.List;
import kotlin.ResultKt;

public final class LoadEphemerisJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final GalbeTec state;
    public final ObjectStore store;

    public LoadEphemerisJob(ObjectStore store, GalbeTec state, Continuation completion) {
        super(2, completion);
        this.state = state;
        this.store = store;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The value argument is ignored; the job only needs the store and the GalbeTec it
        // captured.
        return new LoadEphemerisJob(this.store, this.state, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        LoadEphemerisJob job = (LoadEphemerisJob)this.create((CoroutineScope)scope, (Continuation)completion);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        GalbeTec galbeTec = this.state;
        ObjectStore objectStore = this.store;
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        try {
            // Seconds since the epoch; integer division drops the milliseconds, so 12345 ms gives
            // 12.
            long now = System.currentTimeMillis() / 1000;
            AppLogger logger = AppLogger.INSTANCE;
            LogCategory category = LogCategory.Catalog;
            MapHelpers.logDebug("[GalbeTecStore] loadEphemeris: '" + galbeTec.name + "' id=" + RangeUtils.toRadixString(10, galbeTec.fentavelID)
                    + " timeDep=" + galbeTec.timeDependency + " (needs 2 for phase)", category);
            ExploreViewModel exploreViewModel = (ExploreViewModel) ExploreViewModel.instance.getValue();
            EphemeridObjectInfo info = exploreViewModel.buildEphemerisData(galbeTec.timeDependency, galbeTec.fentavelID, now);
            boolean found = info != null;
            // info.phase.size() is called without a null check; a null phase list throws and ends
            // in the catch block.
            Integer phaseCount = info != null ? Integer.valueOf(info.phase.size()) : null;
            Integer elongationCount = null;
            if (info != null && info.elongation != null) {
                elongationCount = Integer.valueOf(info.elongation.size());
            }
            MapHelpers.logDebug("[GalbeTecStore] loadEphemeris: result=" + found + ", phaseList=" + phaseCount + ", elongList="
                    + elongationCount, category);

            String name = galbeTec.name;
            // A null result means no ephemeris exists for this object, so both flows are cleared
            // before the early return.
            if (info == null) {
                objectStore.lapseSelection.setValue(null);
                objectStore.selection.setValue(null);
                MapHelpers.logDebug("[GalbeTecStore] No ephemeris data for '" + name + "'", category);
                return Unit.INSTANCE;
            }
            // The chosen phase is whichever element elementOrNull returns, and it may be null for
            // an empty list.
            Float phase = (Float) CollectionUtils.elementOrNull(info.phase);
            MutableStateFlow phaseFlow = objectStore.lapseSelection;
            MutableStateFlow elongationFlow = objectStore.selection;
            // Formats with two decimals and a literal percent sign, so 42.5 becomes "42.50%";
            // String.format uses the default locale, which can change the decimal separator.
            phaseFlow.setValue(phase != null ? String.format("%.2f%%", Arrays.copyOf(new Object[] {phase}, 1)) : null);
            List elongation = info.elongation;
            Angle angle = elongation != null ? (Angle) CollectionUtils.elementOrNull(elongation) : null;
            // Elongation is optional twice: the list itself may be null, and so may the element
            // picked from it. In either case selection becomes null.
            elongationFlow.setValue(angle != null ? ObjectStore.formatDegrees(objectStore, angle.value) : null);
            // Reads both flows back only to log what was actually published.
            Object phaseValue = objectStore.lapseSelection.getValue();
            Object elongationValue = elongationFlow.getValue();
            MapHelpers.logDebug("[GalbeTecStore] Ephemeris for '" + name + "': phase=" + phaseValue + ", elongation=" + elongationValue,
                    category);
        } catch (Exception exception) {
            objectStore.lapseSelection.setValue(null);
            objectStore.selection.setValue(null);
            AppLogger logger = AppLogger.INSTANCE;
            MapHelpers.logDebug("[GalbeTecStore] Failed to load ephemeris: " + exception, LogCategory.Catalog);
        }
        return Unit.INSTANCE;
    }
}
