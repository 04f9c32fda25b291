/*
 * Coroutine body run when a device disconnects during a guided tour. It acts only for a tour that
 * has stops, is not a telescope tour and lists the device's id in tourIds. In that case it marks
 * the device finished, drops its skipped and per-stop entries, logs how the tour continues, sets
 * reopenPending and calls updateUnread. Every other case returns Unit with the session untouched.
 */
package app.tour2;

import kotlin.coroutines.Continuation;
import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.logging.MapHelpers;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import device.UniDevice;
import kotlin.jvm.functions.Function2;
import java.util.List;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class DisconnectAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final GuidedTourSession session;
    public final UniDevice $device;
    public DisconnectAction(GuidedTourSession session, UniDevice uniDevice, Continuation continuation) {
        super(2, continuation);
        this.session = session;
        this.$device = uniDevice;
    }
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DisconnectAction(this.session, this.$device, continuation);
    }
    @Override
    public final Object invoke(Object obj, Object obj2) {
        DisconnectAction disconnectAction = (DisconnectAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        disconnectAction.invokeSuspend(unit);
        return unit;
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        GuidedTourSession uniTourList = this.session;
        boolean zHasStops = uniTourList.hasStops();
        Unit unit = Unit.INSTANCE;
        if (zHasStops && !uniTourList.isTelescopeTour()) {
            List tourIds = uniTourList.tourIds;
            if (tourIds.contains(this.$device.getId())) {
                uniTourList.finishedIds.add(this.$device.getId());
                uniTourList.skippedStops.remove(this.$device.getId());
                uniTourList.stopStates.remove(this.$device.getId());

                // This is read only after the device's entries have changed, so it reflects the
                // session without that device. A null result selects the "tour waits" message and
                // writes true to reopenPending; any other result selects the "goes on" message and
                // writes false.
                boolean z2 = uniTourList.currentStopId() == null;
                String s = z2 ? "no pair left, the tour waits" : "the tour goes on with the other pair";
                MapHelpers.logInfo(AppLogger.INSTANCE,
                        androidx.compose.ui.graphics.colorspace.d_2.q(new StringBuilder("[TourPlaylist] "),
                                this.$device.getName(), " disconnected \u2014 ", s), LogCategory.AppWhatsNew);
                uniTourList.reopenPending.setValue(Boolean.valueOf(z2));
                // Runs last, after every change to the session's sets and to reopenPending.
                GuidedTourSession.updateUnread(uniTourList);
            }
        }
        return unit;
    }
}
