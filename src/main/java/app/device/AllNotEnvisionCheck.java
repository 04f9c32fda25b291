/*
 * Checks whether a list of Device objects contains no entry of type DeviceType.ENVISION, packaged
 * as a two-argument suspend lambda. invoke hands the list to create, which stores it in a fresh
 * instance, and invokeSuspend then scans it and answers with a boxed Boolean without ever
 * suspending.
 */
package app.device;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;


import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import device.Device;

import device.DeviceType;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import kotlin.ResultKt;

public final class AllNotEnvisionCheck extends SuspendLambda implements Function2<Object, Object, Object> {
        /**
         * Holds the list passed to create; invokeSuspend casts it back to List, so anything else
         * fails there with ClassCastException.
         */
        public Object devices;

        public AllNotEnvisionCheck(int i,
            Continuation continuation2) {
            super(i, continuation2);
        }

        @Override
        public final Continuation create(Object valueList, Continuation continuation2) {
            AllNotEnvisionCheck allNotEnvisionCheck = new AllNotEnvisionCheck(2,
                continuation2);
            allNotEnvisionCheck.devices = valueList;
            return allNotEnvisionCheck;
        }

        @Override
        public final Object invoke(Object obj, Object obj2) {
            return ((AllNotEnvisionCheck) create((List) obj,
                (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            List list = (List) devices;
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(obj);
            Iterable iterable = (Iterable) list;
            // An empty Collection skips the loop and yields true; an Iterable that is not a
            // Collection is always scanned.
            if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
                Iterator it = iterable.iterator();
                while (it.hasNext()) {
                    // Stops at the first ENVISION device: for [other, ENVISION, other] it returns
                    // false after looking at two elements.
                    if (((Device) it.next()).type ==
                        DeviceType.ENVISION) {
                        return Boolean.valueOf(false);
                    }
                }
            }
            return Boolean.valueOf(true);
        }
    }
