/*
 * Transition whose start draws and animates nothing.
 */
package drawable.transition;

import app.flow.transform.Dimens;

import request.Request;
import request.DrawableRequest;
import request.PlaceholderRequest;

import android.graphics.drawable.Drawable;

/**
 * A [Transition] that runs without any animation.
 */
public final class DefaultTransition implements Transition {

    public final Dimens host;
    public final Request animation;

    public DefaultTransition(Dimens host, Request animation) {
        this.host = host;
        this.animation = animation;
    }

    @Override
    public void start() {
        // For a drawable or placeholder request, getClass throws NullPointerException when host is
        // null. Other request kinds skip both checks.
        if (animation instanceof DrawableRequest) {
            Drawable drawable = ((DrawableRequest) animation).drawable;
            host.getClass();
        } else if (animation instanceof PlaceholderRequest) {
            animation.getClass();
            host.getClass();
        }
    }
}
