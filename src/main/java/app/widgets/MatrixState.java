/*
 * Holds a scale, an x and y translation and an ImageView scale type.
 */
package app.widgets;

import android.widget.ImageView;

public final class MatrixState {
    public float scale;
    public float translateX;
    public float translateY;
    public ImageView.ScaleType scaleType;
}
