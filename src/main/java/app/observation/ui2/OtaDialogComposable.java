/*
 * Restart lambda that calls ZoomIndicators.ZoomIndicator again with the three sizes, three
 * callbacks and four flags captured from its previous call. Compose invokes it with a Composer and
 * an Integer, and the Integer is unboxed but unused. The changed mask saved at construction gets
 * bit 0 set and passes through updateChangedFlags, so the callee runs instead of skipping.
 */
package app.observation.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class OtaDialogComposable implements Function2 {
    /**
     * The sizes are plain floats passed straight through; no unit conversion happens here.
     */
    public final float widthDp;
    public final float heightDp;
    public final float cornerRadius;
    public final Function0 onConfirm;
    public final Function0 onCancel;
    public final Function0 onRetry;
    public final boolean isLoading;
    public final boolean isEnabled;
    public final boolean isVisible;
    public final boolean showDivider;
    /**
     * Changed mask from the original call, reused on every restart.
     */
    public final int changedFlags;

    public OtaDialogComposable(
            float widthDp, float heightDp, float cornerRadius,
            Function0 onConfirm, Function0 onCancel, Function0 onRetry,
            boolean isLoading, boolean isEnabled, boolean isVisible,
            boolean showDivider, int changedFlags
    ) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        this.cornerRadius = cornerRadius;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        this.onRetry = onRetry;
        this.isLoading = isLoading;
        this.isEnabled = isEnabled;
        this.isVisible = isVisible;
        this.showDivider = showDivider;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object integer) {
        ((Integer) integer).intValue();
        // For example, a saved mask of 4 becomes 5, which forces the restarted call.
        int flags = changedFlags | 1;
        float widthDp = this.widthDp;
        float heightDp = this.heightDp;
        float cornerRadius = this.cornerRadius;
        Function0 onConfirm = this.onConfirm;
        Function0 onCancel = this.onCancel;
        Function0 onRetry = this.onRetry;
        boolean isLoading = this.isLoading;
        boolean isEnabled = this.isEnabled;
        boolean isVisible = this.isVisible;
        boolean showDivider = this.showDivider;
        int changed = RecomposeScopeImplKt.updateChangedFlags(flags);
        // The argument order must match ZoomIndicator, because the changed bits map to argument
        // positions.
        ZoomIndicators.ZoomIndicator(widthDp, heightDp, cornerRadius, onConfirm, onCancel, onRetry, isLoading, isEnabled, isVisible, showDivider, (Composer) composer, changed);
        return Unit.INSTANCE;
    }
}
