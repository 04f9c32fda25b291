/*
 * Coroutine body that fetches interpolated sky positions for one catalog id and mode, then either
 * reports that none exist or sends them to the telescope as one timed command. With positions
 * present, it chooses a (type, value) pair by mode, by id and by the first position's distance,
 * turns each position into SkyCoordinates and posts Completed through the view model's eventData.
 * With none, it posts a ComposeCallback carrying the title and sends nothing. It runs without
 * suspending and returns Unit.
 */
package app.objectinfo;

import androidx.lifecycle.MutableLiveData;

import app.bodies.query.CelestialBody;
import app.bodies.query.ObjectPositionInfo;
import app.bodies.query.SkyDatabaseManager;
import app.onboarding2.OneShot;
import app.util.SkyCoordinates;
import app.discovery.GeoStatus;
import app.discovery.TelescopeCommands;
import app.ui.scaffold.EvUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlinx.coroutines.CoroutineScope;

import app.discovery.AppController;
import kotlin.ResultKt;

public final class LoadObservations extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Catalog id of the target; specific ids choose the type and value sent with the trajectory.
     */
    public final long catalogId;
    /**
     * Passed to the position query, and 0 forces the (0, 0.0) type and value whatever the id.
     */
    public final int mode;
    public final ObjectDetailViewModel viewModel;
    public final String title;
    public final CelestialBody target;

    /**
     * All inputs are captured so create can rebuild an identical body for each start.
     */
    public LoadObservations(long catalogId, int mode, ObjectDetailViewModel viewModel, String title, CelestialBody target, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.catalogId = catalogId;
        this.mode = mode;
        this.viewModel = viewModel;
        this.title = title;
        this.target = target;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation completion) {
        return new LoadObservations(this.catalogId, this.mode, this.viewModel, this.title, this.target, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        LoadObservations coroutine = (LoadObservations)create((CoroutineScope)scope, (kotlin.coroutines.Continuation) completion);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons singleton = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume result before the database is queried.
        ResultKt.throwOnFailure(result);
        
        SkyDatabaseManager manager = (SkyDatabaseManager) SkyDatabaseManager.sharedLock.c();
        // The whole trajectory is computed up front; an empty result selects the no-data branch
        // below.
        ArrayList trajectory = SkyDatabaseManager.getInterpolatedPositions(
            manager,
            this.catalogId, 
            this.mode
        );

        ArrayList<ObjectPositionInfo> interpolatedPositions = trajectory;

        // Empty result: only a ComposeCallback with the title is posted, and no telescope command
        // or Completed event follows.
        if (interpolatedPositions.isEmpty()) {
            MutableLiveData events = this.viewModel.eventData;
            String title = this.title;
            ComposeCallback callback = new ComposeCallback(title);
            events.postValue(new OneShot(callback));
        } else {
            kotlin.Pair typeAndValue;
            
            // Mode is checked before the id, so mode 0 yields (0, 0.0) even for the special ids.
            if (this.mode == 0) {
                typeAndValue = new kotlin.Pair((byte) 0, new Double(0.0));
            } else if (this.catalogId == 811222L) {
                typeAndValue = new kotlin.Pair((byte) 3, new Double(interpolatedPositions.get(0).distanceValue.value));
            } else if (this.catalogId == 811221L || this.catalogId == 811223L || this.catalogId == 811224L || this.catalogId == 811229L) {
                // Example: with the connected telescope at GeoStatus V2_2 or later one of these
                // ids sends type 5, and below V2_2 it sends type 0, with the first position's
                // distance as the value either way.
                GeoStatus connectedLogic = ((AppController) AppController.INSTANCE_HOLDER.a()).linkManager.getConnectedTelescope().ixranixLogicVersion;
                typeAndValue = new kotlin.Pair((byte) (connectedLogic.compareTo(GeoStatus.V2_2) >= 0 ? 5 : 0), new Double(interpolatedPositions.get(0).distanceValue.value));
            } else {
                // Type stays 0 for every other id; only the value depends on distance.
                byte type = 0;
                double value = 0.0;
                double distance = interpolatedPositions.get(0).distanceValue.value;
                // Inclusive bound: a first distance of 0.12 is sent as 0.12, while 0.5 gives 0.0.
                if (distance <= 0.12) {
                    value = interpolatedPositions.get(0).distanceValue.value;
                }
                typeAndValue = new kotlin.Pair(type, new Double(value));
            }

            byte type2 = ((Number) typeAndValue.a).byteValue();
            double doubleValue2 = ((Number) typeAndValue.b).doubleValue();
            TelescopeCommands commander = new TelescopeCommands();
            
            // Null only when both altName and name are null; otherwise getDisplayName supplies the
            // label.
            String objectName = this.target.altName != null || this.target.name != null ? this.target.getDisplayName() : null;
            
            ArrayList arrayList1 = interpolatedPositions;
            
            // Capacity is the list's own size, because collectionSizeOrDefault returns the size
            // for a Collection and uses 10 only otherwise.
            ArrayList arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(arrayList1, 10));
            Iterator iterator = arrayList1.iterator();
            
            while (iterator.hasNext()) {
                Object item = iterator.next();
                ObjectPositionInfo position = (ObjectPositionInfo) item;
                // One SkyCoordinates per position, keeping the list's order and each entry's ra,
                // dec, distance and date.
                arrayList.add(new SkyCoordinates(position.ra.value, position.dec.value, position.distanceValue.value, position.date));
            }
            List interpolatedCoordinates = arrayList;
            
            // The whole trajectory, display name, type and value go out in one call, with null and
            // 32 forwarded unchanged.
            TelescopeCommands.sendTimedCommand(commander, this.catalogId, objectName, interpolatedCoordinates, type2, doubleValue2, null, 32);
            MutableLiveData eventData = this.viewModel.eventData;
            // Completed is posted only after the command call returns, so observers see it after
            // the send.
            OneShot oneShot = new OneShot(Completed.INSTANCE);
            eventData.postValue(oneShot);
        }

        return kotlin.Unit.INSTANCE;
    }
}
