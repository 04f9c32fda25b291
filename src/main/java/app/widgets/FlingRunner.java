/*
 * Animates a fling of a TouchImageView's image: the constructor sets FLING mode and starts an
 * OverScroller, kept in a CallbackDispatcher's target, from the matrix's current translation
 * within bounds taken from image and view sizes. Each run() then moves the matrix by the
 * scroller's progress, clamps it with fixTranslation and reposts itself until the scroller stops.
 */
package app.widgets;

import android.content.Context;
import android.widget.OverScroller;

import app.callbacks.CallbackDispatcher;

public final class FlingRunner implements Runnable {
    public final TouchImageView owner;
    public CallbackDispatcher scroller;
    public int lastX = 0;
    public int lastY = 0;

    public FlingRunner(TouchImageView owner, int velocityX, int velocityY) {
        this.owner = owner;
        TouchImageView.setTouchMode(owner, TouchMode.FLING);
        Context context = owner.context;
        CallbackDispatcher dispatcher = new CallbackDispatcher(2);
        dispatcher.target = new OverScroller(context);
        this.scroller = dispatcher;
        owner.matrix.getValues(owner.matrixValues);
        // Indices 2 and 5 of the 3x3 matrix values are the x and y translations, so the fling
        // starts where the image currently sits.
        int startX = (int) owner.matrixValues[2];
        int startY = (int) owner.matrixValues[5];
        int minX = 0;
        int maxX = 0;
        // A wider image may range from viewWidth - imageWidth up to 0, e.g. view 1080 and image
        // 2000 give -920 to 0; otherwise both bounds equal the start, so there is no horizontal
        // fling.
        if (TouchImageView.getImageWidth(owner) > owner.viewWidth) {
            minX = owner.viewWidth - ((int) TouchImageView.getImageWidth(owner));
            maxX = 0;
        } else {
            minX = startX;
            maxX = minX;
        }
        // Vertically the same rule applies, defaulting to a zero-length range.
        int minY = startY;
        int maxY = startY;
        if (TouchImageView.getImageHeight(owner) > owner.viewHeight) {
            minY = owner.viewHeight - ((int) TouchImageView.getImageHeight(owner));
            maxY = 0;
        }
        ((OverScroller) this.scroller.target).fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        this.lastX = startX;
        this.lastY = startY;
    }

    @Override // java.lang.Runnable
    public void run() {
        // read but not used
        int state = TouchImageView.STATE;
        if (((OverScroller) this.scroller.target).isFinished()) {
            // Clearing scroller tells TouchImageViewListener there is no fling left to stop.
            this.scroller = null;
            return;
        }
        boolean more = ((OverScroller) this.scroller.target).computeScrollOffset();
        more = ((OverScroller) this.scroller.target).computeScrollOffset() || more;
        if (more) {
            int newX = ((OverScroller) this.scroller.target).getCurrX();
            int newY = ((OverScroller) this.scroller.target).getCurrY();
            // Only the change since the previous frame is posted, so fixTranslation's clamping
            // applies to each step.
            int transX = newX - this.lastX;
            int transY = newY - this.lastY;
            this.lastX = newX;
            this.lastY = newY;
            owner.matrix.postTranslate(transX, transY);
            owner.fixTranslation();
            owner.setImageMatrix(owner.matrix);
            owner.postOnAnimation(this);
        }
    }
}
