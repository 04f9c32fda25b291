/*
 * Callback that hands a bitmap to a receiver together with the frame metadata it belongs to.
 */
package app.discovery;

import android.graphics.Bitmap;

import com.fentavel.unicore.core.EVFrameMetadata;

public interface BitmapCallback {
    void onBitmap(Bitmap bitmap, EVFrameMetadata eVFrameMetadata);
}
