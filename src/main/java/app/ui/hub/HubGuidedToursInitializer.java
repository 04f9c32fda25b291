/*
 * Coroutine body that adds a "hub_guided_tours" entry to the stored new-feature badge launch map
 * only when that key is missing. It copies the existing map, adds the key mapped to the current
 * app launch count, and saves the result, so later runs leave the stored value unchanged.
 */
package app.ui.hub;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import app.storage3.SettingKey;
import app.storage3.UserPreferencesStore;
import kotlin.Pair;
import kotlin.Unit;

import java.util.Map;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class HubGuidedToursInitializer extends SuspendLambda implements Function2<Object, Object, Object> {

    public final UserPreferencesStore repository;

    public HubGuidedToursInitializer(UserPreferencesStore repository, Continuation completion) {
        super(2, completion);
        this.repository = repository;
    }

    @Override
    public final Continuation create(Object p1, Continuation completion) {
        return new HubGuidedToursInitializer(repository, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The scope argument is not used; the body runs at once with Unit as the start result.
        return ((HubGuidedToursInitializer) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure.
        ResultKt.throwOnFailure(result);

        // Seed the guided tours entry with the launch count (at least 1) if it is not stored yet
        UserPreferencesStore store = repository;
        if (store.getNewFeatureBadgeLaunches().get("hub_guided_tours") == null) {
            Map existing = store.getNewFeatureBadgeLaunches();
            Pair pair = new Pair("hub_guided_tours",
                    Math.max(1, store.readInt(SettingKey.AppLaunchCount)));
            // plus returns a new map with the pair added, and the whole map is saved back.
            store.saveNewFeatureBadgeLaunches(kotlin.collections.MapsKt.plus(existing, pair));
        }

        return Unit.INSTANCE;
    }
}
