/*
 * Runnable that animates a TouchImageView to a target zoom over 500 ms with accelerate-decelerate
 * easing, while sliding a chosen focus point toward the view's center. The constructor switches
 * the view to ANIMATE_ZOOM and captures the start zoom, the focus in bitmap and view coordinates,
 * and the center. Each run applies one frame and reposts itself until the eased ratio reaches 1,
 * then sets the mode back to NONE.
 */
package app.widgets;

import android.graphics.PointF;
import android.view.animation.AccelerateDecelerateInterpolator;

import motion.Interpolation;

public final class ZoomAnimator implements Runnable {
    public final PointF center;
    public final float focusX;
    public final float focusY;
    public final AccelerateDecelerateInterpolator interpolator;
    public final TouchImageView imageView;
    public final PointF startFocus;
    public final float startScale;
    public final long startTime;
    public final float targetScale;
    public final boolean useFocus;

    public ZoomAnimator(TouchImageView touchImageView, float targetZoom, float focusX, float focusY, boolean stretchImageToSuper) {
        this.imageView = touchImageView;
        this.interpolator = new AccelerateDecelerateInterpolator();
        TouchImageView.setState(touchImageView, TouchMode.ANIMATE_ZOOM);
        this.startTime = System.currentTimeMillis();
        this.startScale = touchImageView.currentZoom;
        this.targetScale = targetZoom;
        this.useFocus = stretchImageToSuper;
        PointF focusPoint = touchImageView.viewToBitmapCoords(focusX, focusY, false);
        float scaleToImageX = focusPoint.x;
        this.focusX = scaleToImageX;
        float scaleToImageY = focusPoint.y;
        this.focusY = scaleToImageY;
        this.startFocus = TouchImageView.bitmapToViewCoords(touchImageView, scaleToImageX, scaleToImageY);
        this.center = new PointF(touchImageView.viewWidth / 2, touchImageView.viewHeight / 2);
    }

    @Override
    public final void run() {
        // Elapsed time is clamped at 1, so a late frame lands on the target. 250 ms gives t = 0.5,
        // which this easing also maps to 0.5; 500 ms or more gives 1.
        float t = Math.min(1.0f, (System.currentTimeMillis() - this.startTime) / 500.0f);
        float interpolatedRatio = this.interpolator.getInterpolation(t);
        double fscale = Interpolation.interpolate(this.targetScale, this.startScale, interpolatedRatio, this.startScale);
        // Passes the ratio of this frame's scale to the current zoom, not the absolute scale.
        this.imageView.scaleImage(fscale / this.imageView.currentZoom, this.focusX, this.focusY, this.useFocus);
        float nextFocusX = Interpolation.interpolate(this.center.x, this.startFocus.x, interpolatedRatio, this.startFocus.x);
        float nextFocusY = Interpolation.interpolate(this.center.y, this.startFocus.y, interpolatedRatio, this.startFocus.y);
        PointF actualFocus = TouchImageView.bitmapToViewCoords(this.imageView, this.focusX, this.focusY);
        // After scaling, the focus point is measured again, and the matrix is shifted so the point
        // sits at this frame's interpolated position.
        this.imageView.matrix.postTranslate(nextFocusX - actualFocus.x, nextFocusY - actualFocus.y);
        this.imageView.fixTranslation();
        this.imageView.setImageMatrix(this.imageView.matrix);
        if (interpolatedRatio < 1.0f) {
            this.imageView.postOnAnimation(this);
        } else {
            TouchImageView.setState(this.imageView, TouchMode.NONE);
        }
    }
}
