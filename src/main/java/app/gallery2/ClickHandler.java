/*
 * Zero-argument click callback whose behaviour depends on kind. It reads the shared MutableState
 * when clicked, not when built, and passes a value derived from it to callback. Kind 0 forwards a
 * gallery object's id, kind 1 forwards a string, and every other kind logs and then forwards a
 * calibration mode.
 */
package app.gallery2;

import androidx.compose.runtime.MutableState;

import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.gallery3.GalleryObjectInfo;
import app.logging.MapHelpers;
import envision.calibration.steps.CalibrationMode;

import kotlin.jvm.functions.Function0;

public final class ClickHandler implements Function0 {
    /**
     * Kinds 0 and 1 are named cases, and every other value falls through to the calibration
     * branch.
     */
    public final int kind;
    public final kotlin.jvm.functions.Function1 callback;
    public final MutableState state;

    public ClickHandler(int kind, MutableState mutableState, kotlin.jvm.functions.Function1 callback) {
        this.kind = kind;
        this.callback = callback;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Long l = null;
        switch (kind) {
            case 0:
                GalleryObjectInfo info = (GalleryObjectInfo) this.state.getValue();
                // Either a null state value or a null objectId leaves l null, so the callback is
                // skipped and the click does nothing.
                if (info != null) {
                    l = info.objectId;
                }
                if (l != null) {
                    this.callback.invoke(l);
                }
                return kotlin.Unit.INSTANCE;
            case 1:
                // The state must hold a String here, and the helper's result is turned back into a
                // String before it is forwarded.
                String value = Ib.n.K0((String) this.state.getValue()).toString();
                this.callback.invoke(value);
                return kotlin.Unit.INSTANCE;
            default:
                // The log line is written before the callback, so the chosen mode is recorded even
                // if the callback throws.
                MapHelpers.log(AppLogger.instance, "[Calib360] mode chosen: " + (CalibrationMode) this.state.getValue(), LogCategory.EnvisionSession);
                CalibrationMode mode = (CalibrationMode) this.state.getValue();
                this.callback.invoke(mode);
                return kotlin.Unit.INSTANCE;
        }
    }
}
