package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

/**
 * Rectify the render of the text view to be in the center
 * relative to its dimension. No matter if its height or width
 * is bigger. The final view will be squared.
 */
public final class SquareTextView extends TextView {

    public int offsetX, offsetY;

    public SquareTextView(final Context context) {
        super(context);
    }

    @Override
    public void draw(final Canvas canvas) {
        // Shifts by half the size added in onMeasure so the text sits centred in the square. For
        // example, a 100x60 measure gives offsetY 40 and moves the text down 20px.
        canvas.translate(offsetX/2, offsetY/2);
        super.draw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        // The larger side becomes both dimensions, and the smaller axis gets the difference as its
        // offset.
        final int dimensions = Math.max(width, height);

        if (width > height) {
            offsetX = 0;
            offsetY = width - height;
        } else {
            offsetY = 0;
            offsetX = height - width;
        }
        setMeasuredDimension(dimensions, dimensions);
    }
}
