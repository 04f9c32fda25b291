/*
 * Transition that requires a positive duration at construction. On start it builds a
 * TransitionRecord from the request's drawable, zone index and duration.
 */
package drawable.transition;

import app.flow.transform.Dimens;

import request.Request;
import request.DrawableRequest;
import request.PlaceholderRequest;

import effects.TransitionRecord;

import android.graphics.drawable.Drawable;

/**
 * A [Transition] that records a timed transition for the request's drawable.
 *
 * @param durationMillis The duration of the transition in milliseconds.
 */
public final class DurationTransition implements Transition {

    public final Dimens host;
    public final Request animation;
    public final int durationMillis;

    public DurationTransition(Dimens host, Request animation,
                              int durationMillis) {
        this.host = host;
        this.animation = animation;
        this.durationMillis = durationMillis;
        // The fields are set before this check, but a zero or negative duration still makes
        // construction fail with IllegalArgumentException.
        if (durationMillis <= 0) {
            throw new IllegalArgumentException("durationMillis must be > 0.");
        }
    }

    @Override
    public void start() {
        host.getClass();
        Drawable start = animation.getDrawable();
        int tag = animation.getConfig().zoneIndex;
        boolean isDrawableRequest = animation instanceof DrawableRequest;
        boolean isSampled = isDrawableRequest && ((DrawableRequest) animation).fromCache;
        // Only a drawable request marked fromCache counts as sampled. So a cached drawable request
        // passes false here, and every non-drawable request passes true.
        new TransitionRecord(tag, durationMillis, start, !isSampled);

        if (isDrawableRequest) {
            return;
        }
        boolean isPlaceholder = animation instanceof PlaceholderRequest;
    }
}
