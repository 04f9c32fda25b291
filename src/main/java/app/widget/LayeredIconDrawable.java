package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

/**
 * Draws a base icon tinted in a specific color, with an overlay drawn on top.
 */
public final class LayeredIconDrawable extends Drawable {

    /**
     * Both layers are sized together in setBounds so the overlay always lines up with the tinted
     * base.
     */
    public final Drawable baseDrawable;
    public final Drawable overlayDrawable;
    public int tintColor = Color.WHITE;

    public LayeredIconDrawable(Context context) {
        baseDrawable = ContextCompat.getDrawable(context, R.drawable.mount_azimut_indicator);
        overlayDrawable = ContextCompat.getDrawable(context, R.drawable.mount_azimut_indicator_overlay);
    }

    @Override
    public void draw(final Canvas canvas) {
        // Order matters. The base is drawn first into its own layer, then SRC_IN recolors every
        // pixel in that layer and keeps its alpha, so the base shape becomes solid tintColor. The
        // overlay is drawn afterwards so it keeps its own colors.
        final Rect b = baseDrawable.getBounds();
        final int saveCount = canvas.saveLayer(b.left, b.top, b.right, b.bottom, null);
        baseDrawable.draw(canvas);
        canvas.drawColor(tintColor, PorterDuff.Mode.SRC_IN);
        canvas.restoreToCount(saveCount);
        overlayDrawable.draw(canvas);
    }

    @Override
    public void setAlpha(final int alpha) {
        // Alpha and color filters are not supported here, and callers must not set them or this
        // throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public void setColorFilter(final ColorFilter colorFilter) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setBounds(final Rect bounds) {
        baseDrawable.setBounds(bounds);
        overlayDrawable.setBounds(bounds);
    }

    @Override
    public void setBounds(final int left, final int top, final int right, final int bottom) {
        baseDrawable.setBounds(left, top, right, bottom);
        overlayDrawable.setBounds(left, top, right, bottom);
    }

    @Override
    public boolean getPadding(@NonNull Rect padding) {
        return baseDrawable.getPadding(padding);
    }
}
