/*
 * Captures text, modifier, visibility, an optional badge count, dismiss flag, style, icon id,
 * click callback and two masks, and replays them with the Composer passed to invoke. The Integer
 * argument is unboxed, but its value is not used.
 */
package observation.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import app.notification.NotificationStyle;

import kotlin.jvm.functions.Function0;

/// Recomposition lambda that re-invokes NotificationView.showNotification with
/// the captured arguments.
public final class ScreenSectionLambda implements kotlin.jvm.functions.Function2 {
    public final String text;
    public final Modifier modifier;
    public final boolean visible;
    /**
     * Boxed Integer, so it may be null, and it is passed on unchanged.
     */
    public final Integer badgeCount;
    public final boolean dismissible;
    public final NotificationStyle style;
    public final int iconRes;
    public final Function0 onClick;
    public final int changed;
    public final int changedDefault;

    public ScreenSectionLambda(String text, Modifier modifier, boolean visible,
                               Integer badgeCount, boolean dismissible, NotificationStyle style,
                               int iconRes, Function0 onClick, int changed,
                               int changedDefault) {
        this.text = text;
        this.modifier = modifier;
        this.visible = visible;
        this.badgeCount = badgeCount;
        this.dismissible = dismissible;
        this.style = style;
        this.iconRes = iconRes;
        this.onClick = onClick;
        this.changed = changed;
        this.changedDefault = changedDefault;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        Composer opCtx = (Composer) arg0;
        ((Integer) arg1).intValue();
        // Adds the force bit to the first mask and normalises it with updateChangedFlags.
        int changedCaptured = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        // changedDefault goes to showNotification exactly as captured, without updateChangedFlags.
        NotificationView.showNotification(this.text, this.modifier, this.visible, this.badgeCount,
                this.dismissible, this.style, this.iconRes, this.onClick, opCtx, changedCaptured,
                this.changedDefault);
        return kotlin.Unit.INSTANCE;
    }
}
