/*
 * Sends a network and upload configuration to the telescope. It looks up the device's country
 * code, logs every setting, then calls configureNetworks once with the captured values. invoke
 * creates a fresh instance and runs this body once. The body never suspends, so it always runs to
 * completion there and returns Unit.
 */
package app.storage2;

import app.discovery.TelescopeCommands;

import app.filelog.AppLogger;
import app.filelog.LogCategory;

import app.logging.MapHelpers;

import app.ui.scaffold.EvUtils;

import com.fentavel.valrevik.ValreVikApplication;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import mivelor.AppContext;
import kotlin.ResultKt;

/**
 * Coroutine body that logs the upload settings and sends them to the telescope.
 */
public final class UploadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String ssid;
    public final ArrayList files;
    public final boolean park;
    public final boolean powerOff;
    public final boolean delete;
    public final String countryCode;

    public UploadCoroutine(String ssid, ArrayList files, boolean park, boolean powerOff, boolean delete, String countryCode, Continuation completion) {
        super(2, completion);
        this.ssid = ssid;
        this.files = files;
        this.park = park;
        this.powerOff = powerOff;
        this.delete = delete;
        this.countryCode = countryCode;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new UploadCoroutine(ssid, files, park, powerOff, delete, countryCode, completion);
    }

    @Override
    public final Object invoke(Object value1, Object value2) {
        UploadCoroutine coroutine = (UploadCoroutine) create((CoroutineScope) value1, (Continuation) value2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        String country;
        // Any exception while resolving the device country code falls back to an empty string, so
        // the command is still sent.
        try {
            ValreVikApplication app = ValreVikApplication.instance;
            country = EvUtils.getDeviceCountryCode(AppContext.getContext());
        } catch (Exception e) {
            country = "";
        }
        AppLogger logger = AppLogger.instance;
        // The logged countryCode is the device lookup, not the captured countryCode field, so the
        // two can differ.
        String msg = "[Upload] ssid='" + ssid + "' files=" + files.size() + " park=" + park + " powerOffAfter=" + powerOff + " delete=" + delete + " countryCode='" + country + "'";
        MapHelpers.logInfo(logger, msg, LogCategory.AppStorage);
        TelescopeCommands commands = new TelescopeCommands();
        // Both country values are sent: the captured field as the second argument and the device
        // code as the fifth. The fourth argument is park || powerOff; for example, park=false and
        // powerOff=true sends true there and false as the park argument. powerOff itself is not
        // passed, and the seventh argument is always false.
        commands.configureNetworks(ssid, this.countryCode, files, park || powerOff, country, park, false, delete);
        return Unit.INSTANCE;
    }
}
