/*
 * Bundles one target object and one boolean into a single Runnable, and on run dispatches by kind
 * to one of six actions. Kind 0 posts an enabled or disabled text to the focus activity's live
 * data. Kinds 1 to 4 pass the flag to a static method of a library helper. Every other kind
 * toggles rendering on a QuaratorSurfaceView.
 */
package app.focus.actions;

import android.view.View;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.offline.DownloadHelper;
import androidx.media3.exoplayer.source.preload.PreCacheHelper;

import com.google.android.material.internal.ViewUtils;
import com.fentavel.valrevik.R;
import com.fentavel.valrevik.ui.settings.specialmenu.focuscontrol.FocusHelperActivity;

import app.onboarding2.OneShot;
import app.render.QuaratorSurfaceView;

public final class DeferredCallback implements Runnable {
    // selects which target and action run() uses
    public final int kind;
    public final Object target;
    public final boolean flag;

    /**
     * Arguments are given as target, flag, kind. The kind must match the target's runtime type, or
     * the cast in run throws ClassCastException.
     */
    public DeferredCallback(Object obj, boolean z, int i) {
        this.kind = i;
        this.target = obj;
        this.flag = z;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                FocusHelperActivity focusHelperActivity = (FocusHelperActivity) this.target;
                // The string is wrapped in a OneShot before it is set; true picks enabled_key and
                // false picks disabled_key.
                focusHelperActivity.liveData.setValue(new OneShot(focusHelperActivity.getString(this.flag ? R.string.enabled_key : R.string.disabled_key)));
                return;
            case 1:
                AudioRendererEventListener.EventDispatcher.a((AudioRendererEventListener.EventDispatcher) this.target, this.flag);
                return;
            case 2:
                DownloadHelper.d((DownloadHelper) this.target, this.flag);
                return;
            case 3:
                PreCacheHelper.c((PreCacheHelper) this.target, this.flag);
                return;
            case 4:
                ViewUtils.a((View) this.target, this.flag);
                return;
            // Any kind outside 0 to 4, negatives included, lands here and needs a
            // QuaratorSurfaceView target.
            default:
                ((QuaratorSurfaceView) this.target).setRendering(this.flag);
                return;
        }
    }
}
