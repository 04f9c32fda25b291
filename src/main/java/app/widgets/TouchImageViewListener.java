/*
 * Handles touches on a TouchImageView: every event first reaches the gesture and scale detectors.
 * In NONE, DRAG or FLING mode it then drives one-finger panning of the image matrix. Finally the
 * matrix is applied and any user touch listener is called.
 */
package app.widgets;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

public final class TouchImageViewListener implements View.OnTouchListener {
    public final TouchImageView view;
    public final PointF lastPoint;

    public TouchImageViewListener(TouchImageView view) {
        this.view = view;
        this.lastPoint = new PointF();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        view.gestureDetector.onTouchEvent(event);
        view.scaleDetector.onTouchEvent(event);
        final PointF currentPoint = new PointF(event.getX(), event.getY());
        if (view.touchMode == TouchMode.NONE
                || view.touchMode == TouchMode.DRAG
                || view.touchMode == TouchMode.FLING) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastPoint.set(currentPoint);
                    // A down during a fling stops it: the owner goes to NONE and the scroller is
                    // force-finished, so the FlingRunner's next run finds it finished.
                    if (view.flinger != null
                            && view.flinger.scroller != null) {
                        TouchImageView.setTouchMode(view.flinger.owner, TouchMode.NONE);
                        ((OverScroller) view.flinger.scroller.target).forceFinished(true);
                    }
                    TouchImageView.setTouchMode(view, TouchMode.DRAG);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (view.touchMode == TouchMode.DRAG) {// Pan only if drag mode
                        float deltaX = currentPoint.x - lastPoint.x;
                        if (TouchImageView.getImageWidth(view) <= view.viewWidth) { // Image does not move if it is not wider than the view
                            deltaX = 0;
                        }
                        float deltaY = currentPoint.y - lastPoint.y;
                        if (TouchImageView.getImageHeight(view) <= view.viewHeight) {
                            deltaY = 0;
                        }
                        // Each move translates by the distance since the previous event and
                        // fixTranslation clamps it; lastPoint is reset below so deltas stay
                        // incremental.
                        view.matrix.postTranslate(deltaX, deltaY);
                        view.fixTranslation();
                        lastPoint.set(currentPoint.x, currentPoint.y);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    TouchImageView.setTouchMode(view, TouchMode.NONE);
                    break;
                // Lifting any one finger also ends the drag, so the remaining finger does not pan
                // until a new ACTION_DOWN.
                case MotionEvent.ACTION_POINTER_UP:
                    TouchImageView.setTouchMode(view, TouchMode.NONE);
                    break;
            }
        }
        view.setImageMatrix(view.matrix);
        // Additional OnTouchListener
        if (view.userTouchListener != null) {
            view.userTouchListener.onTouch(v, event);
        }
        // At a scale of exactly 1 the event is reported unconsumed, so the view's own onTouchEvent
        // handles it; at any other scale it is consumed.
        if (view.currentScale == 1.0f) return false;
        return true;
    }
}
