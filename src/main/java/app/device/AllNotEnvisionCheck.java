package app.device;

import app.compose.lambda2.TwoArgFunction;

import app.coroutine2.Continuation2;

import app.ui.scaffold.EvUtils;

import app2.UnitValue;

import coroutineimpl.SuspendLambda2;

import coroutineintrinsics.CoroutineSingletons;

import device.Device;

import device.DeviceType;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Suspend predicate that returns true only when no device in the list has type ENVISION.
 */
public final class AllNotEnvisionCheck extends SuspendLambda2 implements TwoArgFunction {
        public Object devices;

        public AllNotEnvisionCheck(int i,
            Continuation2 continuation2) {
            super(i, continuation2);
        }

        @Override
        public final Continuation2 create(Object valueList, Continuation2 continuation2) {
            AllNotEnvisionCheck allNotEnvisionCheck = new AllNotEnvisionCheck(2,
                continuation2);
            allNotEnvisionCheck.devices = valueList;
            return allNotEnvisionCheck;
        }

        @Override
        public final Object invoke(Object obj, Object obj2) {
            return ((AllNotEnvisionCheck) create((List) obj,
                (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            List list = (List) devices;
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            EvUtils.throwIfFailure(obj);
            Iterable iterable = (Iterable) list;
            // An empty Collection returns true without creating an iterator. Any other Iterable is
            // walked, and one with no elements also yields true.
            if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
                Iterator it = iterable.iterator();
                while (it.hasNext()) {
                    // Stops at the first ENVISION device. Every element must be a Device or the
                    // cast throws.
                    if (((Device) it.next()).type ==
                        DeviceType.ENVISION) {
                        return Boolean.valueOf(false);
                    }
                }
            }
            return Boolean.valueOf(true);
        }
    }
