/*
 * Restart lambda for two composables: Compose calls invoke with a Composer and an Integer, and the
 * mode set by the constructor decides whether it redraws ReconnectingViewKt.rippleView with a
 * transition, duration and radius, or UniSensorCalibrationScreenKt.CalibrationRing with a
 * progress, duration and content lambda. Both paths reuse the captured flags.
 */
package observation.ui.components;

import androidx.compose.animation.core.InfiniteTransition;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import app.settings3.UniSensorCalibrationScreenKt;

public final class AnimatedContentLambda implements kotlin.jvm.functions.Function2
{
    /**
     * Holds the InfiniteTransition in mode 0 and the ComposableLambda in mode 1; invoke casts it
     * back according to mode.
     */
    public final Object content;
    public final int mode;
    public final int flags;
    public final long duration;
    public final float spacing;

    public AnimatedContentLambda(InfiniteTransition transition, long duration, float maxRadius, int flags)
    {
        this.mode = 0;
        this.content = transition;
        this.duration = duration;
        this.spacing = maxRadius;
        this.flags = flags;
    }

    public AnimatedContentLambda(float progress, long duration, ComposableLambda onFinish, int flags)
    {
        this.mode = 1;
        this.spacing = progress;
        this.duration = duration;
        this.content = onFinish;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object param)
    {
        // Any mode other than 0 takes the CalibrationRing branch; the two constructors set only 0
        // or 1.
        switch (this.mode)
        {
            case 0:
            {
                Composer $composer = (Composer) o;
                ((Integer) param).intValue();
                // Sets the lowest changed bit, the force bit, and lets updateChangedFlags
                // normalise the rest before the flags go to rippleView.
                int $changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                ReconnectingViewKt.rippleView((InfiniteTransition) this.content, this.duration, this.spacing, $composer, $changed);
                return kotlin.Unit.INSTANCE;
            }

            default:
            {
                Composer $composer = (Composer) o;
                ((Integer) param).getClass();
                int $changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                float spacing = this.spacing;
                long duration = this.duration;
                ComposableLambda content = (ComposableLambda) this.content;
                UniSensorCalibrationScreenKt.CalibrationRing(spacing, duration, content, $composer, $changed);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
