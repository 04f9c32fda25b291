/*
 * Sends a timed telescope command for the sky object with id 811219, built from that object's
 * interpolated positions and display name. It runs as a suspend lambda in a coroutine scope:
 * invokeSuspend asks the shared SkyDatabaseManager for positions, converts them to SkyCoordinates,
 * looks up the object's details, and hands all of it to a new TelescopeCommands. Nothing suspends,
 * and the run completes with Unit.
 */
package app.pager;

import app.bodies.query.CelestialBody;
import app.bodies.query.ObjectPositionInfo;
import app.bodies.query.SkyDatabaseManager;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import app.discovery.TelescopeCommands;

import app.ui.scaffold.EvUtils;

import app.util.SkyCoordinates;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import java.util.ArrayList;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class DeviceListLoader extends SuspendLambda implements Function2<Object, Object, Object> {
        public DeviceListLoader(int i, Continuation continuation2) {
            super(i, continuation2);
        }

        @Override
        public final Continuation create(Object obj, Continuation continuation2) {
            // The scope argument is not stored; each run depends only on the fixed object id.
            return new DeviceListLoader(2, continuation2);
        }

        @Override
        public final Object invoke(Object obj, Object obj2) {
            return ((DeviceListLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            ArrayList interpolatedPositions;
            Object coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(obj);
            // The manager instance comes from SkyDatabaseManager.sharedLock and is fetched from
            // there again for the details lookup.
            interpolatedPositions = SkyDatabaseManager.getInterpolatedPositions$default((SkyDatabaseManager) SkyDatabaseManager.sharedLock.get(), 811219L, 1);
            // The output list is sized up front to the number of positions.
            ArrayList arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(interpolatedPositions, 10));
            for (ObjectPositionInfo objectPositionInfo : (ArrayList<ObjectPositionInfo>) interpolatedPositions) {
                // Each position becomes one SkyCoordinates from its ra and dec values, 0.0 for the
                // third component and its date, keeping the input order.
                arrayList.add(new SkyCoordinates(objectPositionInfo.ra.value, objectPositionInfo.dec.value, 0.0d, objectPositionInfo.date));
            }
            CelestialBody objectDetails$default = SkyDatabaseManager.getObjectDetails$default((SkyDatabaseManager) SkyDatabaseManager.sharedLock.get(), 811219L, 1, false, null, 12);
            // An unknown object yields null details, and the command is then sent with a null name
            // instead of failing.
            String displayName = objectDetails$default != null ? objectDetails$default.getDisplayName() : null;
            TelescopeCommands.sendTimedCommand$default(new TelescopeCommands(), 811219L, displayName, arrayList, (byte) 6, 0.0d, null, 32);
            return Unit.INSTANCE;
        }
    }
