/*
 * Replays a PipContent call from captured arguments each time Compose restarts its scope. invoke
 * casts the first argument to Composer and unboxes the changed value without using it. It then
 * rebuilds both flag words with RecomposeScopeImplKt.updateChangedFlags and forwards the thirteen
 * stored arguments in PipContent's order.
 */
package app.pip;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function2;
import button.live.ButtonLiveType;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Restart lambda that recomposes PipContent with the captured arguments.
public final class PipSurfaceComposable implements Function2 {
    public final String title;
    public final ButtonState config;
    public final PipShape shape;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final boolean enabled;
    public final ButtonLiveType touchTarget;
    public final boolean visible;
    public final String label;
    public final String description;
    public final boolean selected;
    /**
     * Typed as Modifier.Companion, so only the bare companion instance can be held here.
     */
    public final Modifier.Companion modifierCompanion;
    public final Function2 content;
    /**
     * Change bits recorded at the original PipContent call.
     */
    public final int changedFlags;
    public final int changedFlags2;
    public PipSurfaceComposable(String title, ButtonState config, PipShape shape, Function0 onClick, Function0 onLongClick, boolean enabled, ButtonLiveType touchTarget, boolean visible, String label, String description, boolean selected, Modifier.Companion modifierCompanion, Function2 content, int changedFlags, int changedFlags2) { this.title = title; this.config = config; this.shape = shape; this.onClick = onClick; this.onLongClick = onLongClick; this.enabled = enabled; this.touchTarget = touchTarget; this.visible = visible; this.label = label; this.description = description; this.selected = selected; this.modifierCompanion = modifierCompanion; this.content = content; this.changedFlags = changedFlags; this.changedFlags2 = changedFlags2; }
    @Override public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        ((Integer) changedObj).intValue();
        // Bit 0 is forced on so the replay recomposes rather than skipping on unchanged inputs;
        // the second word is only updated.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        int defaultsInt = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
        // The runtime's current composer is passed in place of the one from the first call.
        PipContentKt.PipContent(this.title, this.config, this.shape, this.onClick, this.onLongClick, this.enabled, this.touchTarget, this.visible, this.label, this.description, this.selected, this.modifierCompanion, this.content, composer, changed, defaultsInt);
        return Unit.INSTANCE;
    }
}
