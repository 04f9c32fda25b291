/*
 * Disconnects every device the owning DeviceLogic's hub has seen, logging this as a release after
 * Bluetooth power-off, as a suspend lambda run in a coroutine scope. invokeSuspend reads the hub's
 * device list, keeps only devices that have a last-seen value, and logs one info line naming them.
 * It then asks the hub to disconnect each in turn and completes with Unit without suspending.
 */
package app.device;

import androidx.compose.ui.graphics.colorspace.d_2;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import app.filelog.AppLogger;

import app.filelog.LogCategory;

import app.logging.MapHelpers;

import app.ui.scaffold.EvUtils;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import device.UniDevice;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Result;

public final class BluetoothOffRelease extends SuspendLambda implements Function2<Object, Object, Object> {
        public Object scope;
        /**
         * DeviceLogic whose hub supplies the devices and performs the disconnects; create passes
         * it on to each new instance.
         */
        public final DeviceLogic owner;

        public BluetoothOffRelease(DeviceLogic deviceLogic,
            Continuation continuation2) {
            super(2,
                continuation2);
            this.owner = deviceLogic;
        }

        @Override
        public final Continuation create(Object scope, Continuation continuation2) {
            BluetoothOffRelease bluetoothOffRelease =
                new BluetoothOffRelease(this.owner, continuation2);
            bluetoothOffRelease.scope = scope;
            return bluetoothOffRelease;
        }

        @Override
        public final Object invoke(Object obj, Object obj2) {
            return ((BluetoothOffRelease) create((CoroutineScope) obj,
                (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            Object result;
            CoroutineScope coroutineScope = (CoroutineScope) scope;
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(obj);
            // Takes the hub's device list value once, at the start of the run.
            Iterable<UniDevice> iterable = owner.getHub().getDevices().getValue();
            ArrayList list = new ArrayList<UniDevice>();
            for (UniDevice device : iterable) {
                // Devices with a null last-seen value are left alone and are not disconnected.
                if (device.getLastSeen() != null) {
                    list.add(device);
                }
            }
            // With nothing to release, neither the log line nor any disconnect happens.
            if (!list.isEmpty()) {
                AppLogger appLogger = AppLogger.instance;
                // Names are joined with ", " and a limit of -1, so every name appears and the
                // "..." truncation marker is not used.
                String joinToString$default = CollectionsKt.joinToString(list, ", ", "", "", -1, "...", (Function1<UniDevice, CharSequence>) UniDevice::getName);
                MapHelpers.logInfo(appLogger, d_2.h(list.size(), "[DeviceLogic] Bluetooth powered off \u2014 releasing ", " BLE device(s): ", joinToString$default), LogCategory.General);
                for (UniDevice device2 : (Iterable<UniDevice>) list) {
                    // Each disconnect runs in its own try, so a Throwable from one device is
                    // captured as a failure value and the loop still moves on to the next device.
                    try {
                        owner.getHub().disconnectDevice(device2);
                        result = Unit.INSTANCE;
                    } catch (Throwable throwable) {
                        result = ResultKt.createFailure(throwable);
                    }
                    Throwable failure = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
                    // A failure only produces a warning naming the device and the exception
                    // message; it is not rethrown.
                    if (failure != null) {
                        AppLogger appLogger2 = AppLogger.instance;
                        String str = device2.getName();
                        MapHelpers.logWarning(d_2.o("[DeviceLogic] release failed for ", str, ": ", failure.getMessage()), LogCategory.General);
                    }
                }
            }
            return Unit.INSTANCE;
        }
    }
