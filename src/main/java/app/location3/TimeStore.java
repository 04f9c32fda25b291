/*
 * Holds the displayed time, whether that time is set manually, and the display time zone as state
 * flows, plus a fixed list of 15 IANA zone ids. time starts at the construction instant,
 * manualMode at false and timeZone at the device default. setDisplayTimeZone writes the zone flow,
 * and logChange reads the time and mode flows.
 */
package app.location3;

import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.logging.MapHelpers;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class TimeStore {

    public static final List TIMEZONE_IDS;

    public final MutableStateFlow<Boolean> manualMode;

    public final StateFlow<Boolean> manualModeFlow;

    public final MutableStateFlow<Date> time;

    public final StateFlow<Date> timeFlow;

    public final MutableStateFlow<TimeZone> timeZone;

    static {
        String[] elements = {"America/New_York", "America/Chicago", "America/Denver", "America/Los_Angeles", "America/Mexico_City", "America/Sao_Paulo", "Europe/London", "Europe/Paris", "Europe/Moscow", "Asia/Dubai", "Asia/Kolkata", "Asia/Shanghai", "Asia/Tokyo", "Australia/Sydney", "Pacific/Auckland"};
        // asList returns a fixed-size view over the array, so adding or removing ids throws; the
        // entries stay in the order written.
        TIMEZONE_IDS = kotlin.collections.ArraysKt.asList(elements);
    }

    public TimeStore() {
        MutableStateFlow mutableStateFlowMutableStateFlow = StateFlowKt.MutableStateFlow(new Date());
        this.time = mutableStateFlowMutableStateFlow;
        this.timeFlow = FlowKt.asStateFlow(mutableStateFlowMutableStateFlow);
        MutableStateFlow mutableStateFlowMutableStateFlow2 = StateFlowKt.MutableStateFlow(Boolean.FALSE);
        this.manualMode = mutableStateFlowMutableStateFlow2;
        this.manualModeFlow = FlowKt.asStateFlow(mutableStateFlowMutableStateFlow2);
        // The default zone is read once here; a later change to the device zone does not reach
        // this flow until setDisplayTimeZone is called.
        this.timeZone = StateFlowKt.MutableStateFlow(TimeZone.getDefault());
        FlowKt.asStateFlow(this.timeZone);
    }

    /**
     * Shows times in the zone with this IANA id from now on.
     */
    public final void setDisplayTimeZone(String zoneId) {
        // An id that TimeZone does not recognise yields GMT rather than an error, so a mistyped id
        // silently switches the display to GMT.
        this.timeZone.setValue(TimeZone.getTimeZone(zoneId));
    }

    public final void logChange() {
        AppLogger appLogger = AppLogger.INSTANCE;
        Object date = this.time.getValue();
        // The mode is read at logging time, so the line reflects manualMode as it is now, not as
        // it was when time was set.
        String str = ((Boolean) this.manualMode.getValue()).booleanValue() ? "manual" : "auto";
        MapHelpers.logDebug("[TimeStore] Time changed: " + date + ", mode: " + str, LogCategory.AppQuaratorTime);
    }
}
