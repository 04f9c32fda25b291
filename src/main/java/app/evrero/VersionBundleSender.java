/*
 * Coroutine body that records three AppVersion values as an analytics device-info event. The
 * versions are captured at construction, and create passes them into each new instance.
 * invokeSuspend writes their string forms into a Bundle and passes it to the shared
 * AnalyticsTracker under the rescue_mode_enabled event name.
 */
package app.evrero;

import kotlin.ResultKt;

public final class VersionBundleSender extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    
    public final app.onboarding2.AppVersion currentVersion;
    public final app.onboarding2.AppVersion otaVersion;
    public final app.onboarding2.AppVersion backupVersion;

    public VersionBundleSender(app.onboarding2.AppVersion currentVersion, app.onboarding2.AppVersion otaVersion, app.onboarding2.AppVersion backupVersion, kotlin.coroutines.Continuation continuation) {
    
        super(2, continuation);
        this.currentVersion = currentVersion;
        this.otaVersion = otaVersion;
        this.backupVersion = backupVersion;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
    
        return new VersionBundleSender(currentVersion, otaVersion, backupVersion, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
    
        VersionBundleSender sender = (VersionBundleSender) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        sender.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
    
        ResultKt.throwOnFailure(obj);
        app.discovery.AnalyticsTracker tracker = app.discovery.AnalyticsTracker.getInstance();
        android.os.Bundle bundle = new android.os.Bundle();
        // Each value is stored through toString, so a null version throws NullPointerException
        // here before the event is sent.
        bundle.putString("currentVersion", currentVersion.toString());
        bundle.putString("otaVersion", otaVersion.toString());
        bundle.putString("backupVersion", backupVersion.toString());
        // The bundle is handed over only after all three keys are set, so the tracker gets
        // currentVersion, otaVersion and backupVersion together.
        tracker.addDeviceInfo(bundle, "rescue_mode_enabled");
        return kotlin.Unit.INSTANCE;
    }
}
