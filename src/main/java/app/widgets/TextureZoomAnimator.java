/*
 * Runs a 500 ms eased zoom on a ZoomTextureView: the constructor captures the view's current scale
 * and focus point, and each run() rebuilds the view's matrix at the interpolated scale, positions
 * it, applies it with setTransform and reposts itself until the eased fraction reaches 1. After
 * the last frame it reports the zoom state and scale to the view's listener and clears the
 * interactive flag, which is set on every frame.
 */
package app.widgets;

import android.view.animation.AccelerateDecelerateInterpolator;

import app.callbacks.TargetHolder;
import kotlin.jvm.functions.Function2;
import mathutils.Interpolation;

public final class TextureZoomAnimator implements Runnable {
    public final float startScale;
    public final float startTranslateX;
    public final float startTranslateY;
    public final long startTime = System.currentTimeMillis();
    public final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

    public TextureZoomAnimator(ZoomTextureView view, float targetScale, float toX, float toY) {
        this.view = view;
        this.targetScale = targetScale;
        this.targetX = toX;
        this.targetY = toY;
        this.startScale = view.scale;
        this.startTranslateX = view.focusX;
        this.startTranslateY = view.focusY;
    }

    public final ZoomTextureView view;
    public final float targetScale;
    public final float targetX;
    public final float targetY;

    @Override
    public void run() {
        view.interactive = true;
        final long time = System.currentTimeMillis();
        // Elapsed time becomes a 0..1 fraction over 500 ms, capped at 1, so a late frame lands
        // exactly on the target.
        final float timeElapsed = Math.min(1.0f, (time - startTime) / 500.0f);
        final float zoom = interpolator.getInterpolation(timeElapsed);
        view.scale = Interpolation.lerp(targetScale, startScale, zoom, startScale);
        float targetScaleX = view.scaleX * view.scale;
        float targetScaleY = view.scale * view.scaleY;
        // Resetting each frame rebuilds scale and translation absolutely instead of compounding
        // them on the previous frame.
        view.matrix.reset();
        view.matrix.postScale(targetScaleX, targetScaleY);
        if (view.zoomOnly) {
            float focusX = view.getWidth() / 2.0f;
            float focusY = view.getHeight() / 2.0f;
            // Translating by focus*(1 - s) keeps the view centre fixed: width 1000 and s 2 give
            // -500, and point 500 maps to 500*2 - 500 = 500.
            view.matrix.postTranslate(focusX * (1 - targetScaleX), focusY * (1 - targetScaleY));
        } else {
            final float centerX = view.getWidth() * targetScaleX / 2;
            final float centerY = view.getHeight() * targetScaleY / 2;
            final float toCenterX;
            final float toCenterY;
            if (targetScale == 1) {
                toCenterX = view.getWidth() / 2.0f * zoom;
                toCenterY = view.getHeight() / 2.0f * zoom;
            } else {
                toCenterX = zoom * targetX;
                toCenterY = zoom * targetY;
            }
            // The scaled content's centre moves from the starting focus (captured from
            // focusX/focusY) toward the target point, or toward the view centre when the target
            // scale is 1; focus then stores that centre for the next animation.
            final float translateX = toCenterX + startTranslateX * (1 - zoom) - centerX;
            final float translateY = toCenterY + startTranslateY * (1 - zoom) - centerY;
            view.focusX = translateX + centerX;
            view.focusY = translateY + centerY;
            view.matrix.postTranslate(translateX, translateY);
        }
        view.setTransform(view.matrix);
        view.invalidate();
        if (zoom < 1.0f) {
            view.postOnAnimation(this);
        } else {
            ZoomListener listener = view.getListener();
            if (listener != null) {
                // The listener must be a TargetHolder whose target is a Function2; any
                // other type throws ClassCastException.
                TargetHolder d = (TargetHolder) listener;
                Boolean b = view.isZoomed();
                Float f = view.scale;
                ((Function2) d.target).invoke(b, f);
            }
            view.interactive = false;
        }
    }
}
