/*
 * A per-frame callback that moves the sky camera over a fixed duration: from a start altitude to
 * an end altitude, by a signed azimuth step, and from a start zoom to an end zoom. Each call works
 * out progress from elapsed nanoseconds, eases it with smootherStep and interpolates the three
 * values. It then wraps the azimuth into one turn, sends the camera to the render bridge and
 * stores the view in degrees on the scene. Once progress reaches 1, it logs, calls the scene's
 * catalog callback if one is set, and resumes the suspended caller.
 */
package app.navigation;

import java.util.Arrays;

import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.logging.MapHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CancellableContinuation;
import mathutils.Interpolation;
import skyview.SkyViewState;
import skyview.ViewSource;

public final class AzimuthAnimation implements Function1 {
    /**
     * startTime and duration are both measured against System.nanoTime, so both are nanoseconds on
     * that clock.
     */
    public final long startTime;
    public final long duration;
    public final float startAltitude;
    public final float endAltitude;
    public final float startAzimuth;
    public final float azimuthStep;
    public final float startZoom;
    public final float endZoom;
    public final SceneCoordinator scene;
    /**
     * Resumed when progress reaches 1, which releases the coroutine that is waiting for the
     * animation.
     */
    public final CancellableContinuation continuation;

    public AzimuthAnimation(long j, long j2, float f, float f2, float f3, float f4, float f5, float f6, SceneCoordinator ssView, CancellableContinuation cancellablecontinuationimpl) {
        this.startTime = j;
        this.duration = j2;
        this.startAltitude = f;
        this.endAltitude = f2;
        this.startAzimuth = f3;
        this.azimuthStep = f4;
        this.startZoom = f5;
        this.endZoom = f6;
        this.scene = ssView;
        this.continuation = cancellablecontinuationimpl;
    }

    @Override
    public final Object invoke(Object p1) {
        ((Number) p1).doubleValue();
        // Animation progress, clamped to 1
        float f = Math.min(((float) (System.nanoTime() - this.startTime)) / this.duration, 1.0f);
        // Example: with a duration of 500,000,000 and 250,000,000 ns elapsed, progress is 0.5.
        // After 600,000,000 ns it is clamped to 1, so the frame uses full progress.
        float fSmootherStep = SkyNavigator.smootherStep(f);
        float altitude = Interpolation.lerp(this.endAltitude, this.startAltitude, fSmootherStep, this.startAltitude);
        float fSmootherStep2 = SkyNavigator.smootherStep(f);
        float azimuth = this.startAzimuth;
        // azimuthStep is a signed change added to the start, not a target. A start of 6.0 with a
        // step of 0.5 gives a raw value of 6.5 at full eased progress.
        float rawAzimuth = fSmootherStep2 * this.azimuthStep + azimuth;
        // This test fails for infinity and for NaN, so only finite raw values reach the wrapping
        // branch.
        if (Math.abs(rawAzimuth) <= Float.MAX_VALUE) {
            // Wrap the azimuth into [0, 2*pi)
            azimuth = rawAzimuth % 6.2831855f;
            // Java's % keeps the sign of the dividend. A raw value of -0.5 stays -0.5 and is
            // shifted to about 5.783, while 6.5 wraps to about 0.217.
            if (azimuth < 0.0f) {
                azimuth += 6.2831855f;
            }
        } else {
            AppLogger appLogger = AppLogger.instance;
            MapHelpers.logWarning("interpolateAzimuthRadians: non-finite result=" + rawAzimuth + " (from=" + azimuth + ", delta=" + this.azimuthStep
                    + ", progress=" + f + ")", LogCategory.AppQuaratorNavigation);
            // Here azimuth still holds the start azimuth. It is kept if it is finite and set to 0
            // otherwise, so the camera never receives a non-finite heading.
            if (!(Math.abs(azimuth) <= Float.MAX_VALUE)) {
                azimuth = 0.0f;
            }
        }
        float fSmootherStep3 = SkyNavigator.smootherStep(f);
        float zoom = Interpolation.lerp(this.endZoom, this.startZoom, fSmootherStep3, this.startZoom);
        // The bridge takes azimuth first and altitude second, both in radians. Zoom is passed as
        // interpolated.
        this.scene.renderBridge.setCamera(azimuth, altitude, zoom);
        // Radians become degrees for the view state: an altitude of 0.5236 gives about 30.0.
        float f2 = (altitude * 180.0f) / 3.1415927f;
        float f3 = (azimuth * 180.0f) / 3.1415927f;
        // A new view state, stamped with the current time, replaces the scene's previous one on
        // every frame.
        this.scene.skyRenderer = new SkyViewState(f2, f3, zoom, false, System.nanoTime(), ViewSource.STATE);
        Unit unitValue = Unit.INSTANCE;
        // The completion steps run on every call whose progress is at least 1.
        if (f >= 1.0f) {
            AppLogger appLogger = AppLogger.instance;
            String strO = androidx.compose.ui.graphics.colorspace.d_2.o("Animation complete: alt=", String.format("%.1f", Arrays.copyOf(new Object[]{Float.valueOf(f2)}, 1)), ", az=", String.format("%.1f", Arrays.copyOf(new Object[]{Float.valueOf(f3)}, 1)));
            MapHelpers.logDebug(strO, LogCategory.AppQuaratorNavigation);
            Function1 catalogBridgeConfig = this.scene.catalogBridgeConfig;
            // The callback runs, with null, before the resume, so it has finished by the time the
            // waiting caller continues.
            if (catalogBridgeConfig != null) catalogBridgeConfig.invoke(null);
            // NoOpHandler is passed as the cancellation handler for this resume.
            this.continuation.resume(unitValue, NoOpHandler.INSTANCE);
        }
        return unitValue;
    }
}
