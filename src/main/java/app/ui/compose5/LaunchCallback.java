/*
 * Callback that forwards all 32 captured values, everything except kind, to
 * GalbeTecScreenKt.handleObserveTapped. Both kind branches make the same call, so kind has no
 * effect on behaviour. The boolean and Double fields are fixed when the callback is built. The
 * State and MutableState fields are holders, so handleObserveTapped sees their values as they are
 * when invoke runs, not as they were at construction.
 */
package app.ui.compose5;

import app.catalog.CatalogStore;
import app.devices.DevicesStateStore;
import app.envision.control.EnvisionControlStore;
import app.objectstore.LocationRepository;
import app.objectstore.ObserveActionManager;
import observation.ObservationViewModel;
import app.catalog3.SkyObject;
import app.tour.Navigator2;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class LaunchCallback implements Function0 {
    public final int kind;
    /**
     * flag and flag2 are primitives copied at construction, so later changes in the caller do not
     * reach this callback.
     */
    public final boolean flag;
    public final boolean flag2;
    public final Function0 callback;
    public final EnvisionControlStore client;
    public final ObserveActionManager config;
    public final CoroutineScope coroutineScope;
    public final kotlin.jvm.functions.Function1 handler;
    public final DevicesStateStore helper;
    /**
     * A boxed Double, so it may be null; it is passed through unchanged.
     */
    public final Double latitude;
    public final CatalogStore locator;
    public final Navigator2 provider;
    public final LocationRepository repository;
    public final SkyObject scope;
    public final app2.A_2 session;
    /**
     * Despite the names, stateA is a plain boolean and stateI an ObservationViewModel, not Compose
     * state holders.
     */
    public final boolean stateA;
    public final MutableState stateB;
    /**
     * State fields are typed read-only, so writes through this callback's fields can only go
     * through the MutableState ones.
     */
    public final State stateC;
    public final MutableState stateD;
    public final State stateE;
    public final MutableState stateF;
    public final State stateG;
    public final State stateH;
    public final ObservationViewModel stateI;
    public final MutableState stateJ;
    public final MutableState stateK;
    public final MutableState stateL;
    public final MutableState stateM;
    public final MutableState stateN;
    public final MutableState stateO;
    public final State stateP;
    public final MutableState stateQ;
    public final MutableState stateR;

    /**
     * Constructor order matches the argument order in invoke, with kind added last;
     * handleObserveTapped's parameter list must follow the same order.
     */
    public LaunchCallback(LocationRepository repository, boolean flag, EnvisionControlStore client, DevicesStateStore helper, SkyObject scope, ObserveActionManager config, Double latitude, app2.A_2 session, boolean flag2, boolean stateA, MutableState stateB, State stateC, MutableState stateD, State stateE, CatalogStore locator, MutableState stateF, State stateG, State stateH, Navigator2 provider, ObservationViewModel stateI, Function0 callback, MutableState stateJ, MutableState stateK, MutableState stateL, MutableState stateM, CoroutineScope coroutineScope, kotlin.jvm.functions.Function1 handler, MutableState stateN, MutableState stateO, State stateP, MutableState stateQ, MutableState stateR, int kind) {
        this.kind = kind;
        this.repository = repository;
        this.flag = flag;
        this.client = client;
        this.helper = helper;
        this.scope = scope;
        this.config = config;
        this.latitude = latitude;
        this.session = session;
        this.flag2 = flag2;
        this.stateA = stateA;
        this.stateB = stateB;
        this.stateC = stateC;
        this.stateD = stateD;
        this.stateE = stateE;
        this.locator = locator;
        this.stateF = stateF;
        this.stateG = stateG;
        this.stateH = stateH;
        this.provider = provider;
        this.stateI = stateI;
        this.callback = callback;
        this.stateJ = stateJ;
        this.stateK = stateK;
        this.stateL = stateL;
        this.stateM = stateM;
        this.coroutineScope = coroutineScope;
        this.handler = handler;
        this.stateN = stateN;
        this.stateO = stateO;
        this.stateP = stateP;
        this.stateQ = stateQ;
        this.stateR = stateR;
    }

    @Override
    public final Object invoke() {
        // Both branches are the same, so every kind value runs this one call.
        switch (this.kind) {
            case 0:
                // Many parameters share a type (MutableState, State, boolean), so swapping two
                // still compiles but passes the wrong value; keep this order aligned with
                // handleObserveTapped.
                GalbeTecScreenKt.handleObserveTapped(this.repository, this.flag, this.client, this.helper, this.scope, this.config, this.latitude, this.session, this.flag2, this.stateA, this.stateB, this.stateC, this.stateD, this.stateE, this.locator, this.stateF, this.stateG, this.stateH, this.provider, this.stateI, this.callback, this.stateJ, this.stateK, this.stateL, this.stateM, this.coroutineScope, this.handler, this.stateN, this.stateO, this.stateP, this.stateQ, this.stateR);
                return kotlin.Unit.INSTANCE;
            default:
                GalbeTecScreenKt.handleObserveTapped(this.repository, this.flag, this.client, this.helper, this.scope, this.config, this.latitude, this.session, this.flag2, this.stateA, this.stateB, this.stateC, this.stateD, this.stateE, this.locator, this.stateF, this.stateG, this.stateH, this.provider, this.stateI, this.callback, this.stateJ, this.stateK, this.stateL, this.stateM, this.coroutineScope, this.handler, this.stateN, this.stateO, this.stateP, this.stateQ, this.stateR);
                return kotlin.Unit.INSTANCE;
        }
    }
}
