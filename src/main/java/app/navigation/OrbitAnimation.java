/*
 * A per-frame callback that moves the camera in a loop around a start altitude and azimuth over a
 * fixed duration, at a constant range. Each call eases elapsed-time progress with smootherStep and
 * scales a cosine and a sine of a full turn by a sine envelope to get altitude and azimuth
 * offsets. It clamps the altitude, sends radians to the render bridge and stores degrees on the
 * scene. At full progress it logs, calls the scene's catalog callback if one is set, and resumes
 * the suspended caller.
 */
package app.navigation;

import java.util.Arrays;

import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.logging.MapHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CancellableContinuation;

import skyview.SkyViewState;
import skyview.ViewSource;

public final class OrbitAnimation implements Function1 {
    public final long startTime;
    public final long duration;
    public final float altitudeAmplitude;
    public final float azimuthAmplitude;
    public final float startAltitude;
    public final float startAzimuth;
    public final SceneCoordinator scene;
    public final float range;
    public final CancellableContinuation continuation;

    public OrbitAnimation(long j, long j2, float f, float f2, float f3, float f4, SceneCoordinator ssView, float f5, CancellableContinuation cancellablecontinuationimpl) {
        this.startTime = j;
        this.duration = j2;
        this.altitudeAmplitude = f;
        this.azimuthAmplitude = f2;
        this.startAltitude = f3;
        this.startAzimuth = f4;
        this.scene = ssView;
        this.range = f5;
        this.continuation = cancellablecontinuationimpl;
    }

    @Override
    public final Object invoke(Object p1) {
        ((Number) p1).doubleValue();
        // Animation progress, clamped to 1
        float f = Math.min(((float) (System.nanoTime() - this.startTime)) / this.duration, 1.0f);
        float fSmootherStep = SkyNavigator.smootherStep(f);
        // The envelope is 0 when eased progress is 0 or 1 and reaches 1 at 0.5, so the loop grows
        // and then shrinks.
        float wave = (float) Math.sin(fSmootherStep * 3.1415927f);
        float amplitude = this.altitudeAmplitude * wave;
        // The angle covers one full turn as eased progress goes from 0 to 1.
        double angle = 2.0f * fSmootherStep * 3.1415927f;
        float altitudeOffset = (float) Math.cos(angle) * amplitude;
        // Example: with altitudeAmplitude 10, azimuthAmplitude 1 and eased progress 0.25, the
        // amplitude is about 7.071 and the angle is pi/2. The altitude offset is about 0 and the
        // azimuth offset is about 21.21. The azimuth offset grows with both amplitudes.
        float azimuthOffset = amplitude * (float) Math.sin(angle) * 3.0f * this.azimuthAmplitude;
        float startAltitude = this.startAltitude;
        // The altitude is clamped to between -89 and 89 degrees, so the camera never reaches the
        // poles.
        float altitude = Math.min(Math.max(altitudeOffset + startAltitude, -89.0f), 89.0f);
        float startAzimuth = this.startAzimuth;
        float azimuth = startAzimuth + azimuthOffset;
        float altitudeRadians = altitude * 3.1415927f / 180.0f;
        // Azimuth in radians, wrapped into [0, 2*pi)
        float wrapped = 3.1415927f * azimuth / 180.0f % 6.2831855f;
        float azimuthRadians = wrapped < 0.0f ? wrapped + 6.2831855f : wrapped;
        // Azimuth goes first and altitude second, both in radians. range is used as the zoom on
        // every frame.
        this.scene.renderBridge.setCamera(azimuthRadians, altitudeRadians, this.range);
        long nanoTime = System.nanoTime();
        // The scene stores degrees with the azimuth unwrapped, so it may be negative or above 360,
        // unlike the wrapped radians sent to the bridge.
        this.scene.skyRenderer = new SkyViewState(altitude, azimuth, this.range, false, nanoTime, ViewSource.STATE);
        Unit unitValue = Unit.INSTANCE;
        if (f >= 1.0f) {
            AppLogger appLogger = AppLogger.instance;
            // The start values are logged because the loop ends back at the start position.
            MapHelpers.logDebug(androidx.compose.ui.graphics.colorspace.d_2.o("Orbit complete: returned to alt=", String.format("%.1f", Arrays.copyOf(new Object[]{Float.valueOf(startAltitude)}, 1)), ", az=", String.format("%.1f", Arrays.copyOf(new Object[]{Float.valueOf(startAzimuth)}, 1))), LogCategory.AppQuaratorNavigation);
            Function1 catalogBridgeConfig = this.scene.catalogBridgeConfig;
            if (catalogBridgeConfig != null) catalogBridgeConfig.invoke(null);
            // Resumes the waiting caller, with NoOpHandler as the cancellation handler. This runs
            // on every call whose progress is at least 1.
            this.continuation.resume(unitValue, NoOpHandler.INSTANCE);
        }
        return unitValue;
    }
}
