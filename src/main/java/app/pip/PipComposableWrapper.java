/*
 * Replays one PipWindow call from stored arguments whenever the Compose runtime restarts its
 * scope. Construction captures all fourteen PipWindow parameters plus two change-flag words.
 * invoke takes the composer and unboxes the changed argument without using it. It then recomputes
 * the flag words through RecomposeScopeImplKt.updateChangedFlags and passes everything on in
 * PipWindow's parameter order.
 */
package app.pip;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.floatingbutton.NotificationInfo;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Restart lambda that recomposes PipWindow with the captured arguments.
public final class PipComposableWrapper implements Function2 {
    public final boolean active;
    public final ButtonState buttonState;
    public final PipShape shape;
    public final boolean isOnRightSide;
    public final NotificationInfo notification;
    public final float offsetY;
    public final int maxCount;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final Function0 onDismiss;
    public final Function1 onDrag;
    public final Function0 onRelease;
    public final Modifier modifier;
    public final ComposableLambda content;
    /**
     * Change bits as recorded at the original PipWindow call; each replay forces bit 0 on before
     * updating them.
     */
    public final int changedFlags;
    /**
     * Second flag word, updated without the forced bit and passed as PipWindow's final argument.
     */
    public final int changedFlags2;
    /**
     * Picks the branch in invoke; each branch issues the PipWindow call from the stored fields.
     */
    public final int kind;
    /**
     * Parameters arrive in PipWindow's order, then the two flag words and kind, and are stored as
     * given.
     */
    public PipComposableWrapper(boolean active, ButtonState buttonState, PipShape shape, boolean isOnRightSide, NotificationInfo notification, float offsetY, int maxCount, Function0 onClick, Function0 onLongClick, Function0 onDismiss, Function1 onDrag, Function0 onRelease, Modifier modifier, ComposableLambda content, int changedFlags, int changedFlags2, int kind) { this.kind = kind; this.active = active; this.buttonState = buttonState; this.shape = shape; this.isOnRightSide = isOnRightSide; this.notification = notification; this.offsetY = offsetY; this.maxCount = maxCount; this.onClick = onClick; this.onLongClick = onLongClick; this.onDismiss = onDismiss; this.onDrag = onDrag; this.onRelease = onRelease; this.modifier = modifier; this.content = content; this.changedFlags = changedFlags; this.changedFlags2 = changedFlags2; }
    @Override public final Object invoke(Object composerObj, Object changedObj) {
        switch (kind) {
            case 0: {
                Composer composer = (Composer) composerObj;
                ((Integer) changedObj).intValue();
                // OR-ing in 1 sets Compose's force bit, so the replayed call recomposes instead of
                // being skipped as unchanged.
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                int defaultsInt = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
                // The composer handed in by the runtime replaces the one from the original call;
                // every other argument is a captured one.
                PipWindowKt.PipWindow(this.active, this.buttonState, this.shape, this.isOnRightSide, this.notification, this.offsetY, this.maxCount, this.onClick, this.onLongClick, this.onDismiss, this.onDrag, this.onRelease, this.modifier, this.content, composer, changed, defaultsInt);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerObj;
                ((Integer) changedObj).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                int defaultsInt = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
                PipWindowKt.PipWindow(this.active, this.buttonState, this.shape, this.isOnRightSide, this.notification, this.offsetY, this.maxCount, this.onClick, this.onLongClick, this.onDismiss, this.onDrag, this.onRelease, this.modifier, this.content, composer, changed, defaultsInt);
                return Unit.INSTANCE;
            }
        }
    }
}
