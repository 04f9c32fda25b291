/*
 * Captures the arguments of one of two composable calls so that invoke can run it again with a
 * Composer. Each constructor fixes kind and stores content and target with types that only the
 * matching branch casts back. Kind 0 holds an AssetRef and a Modifier for ButtonRound, and kind 1
 * holds a String and an ImageVector for DebugComponents.IconLabelButton. Both branches only unbox
 * the incoming integer and pass on the stored flags with the low bit set.
 */
package ui.buttons;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.jvm.functions.Function2;
import app.debug2.DebugComponents;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class IconAdapter implements Function2 {
    // Selects which composable is recomposed by invoke
    public final int kind;
    public final Object target;
    public final int changedFlags;
    /**
     * Holds an AssetRef for kind 0 and a String for kind 1.
     */
    public final Object content;
    public final long tint;
    public final Function0 onClick;

    /**
     * The parameter order matches ButtonRound's argument order, with onClick before target.
     */
    public IconAdapter(final AssetRef content, final Function0 onClick, final Modifier target, final long tint, final int changedFlags) {
        this.kind = 0;
        this.content = content;
        this.onClick = onClick;
        this.target = target;
        this.tint = tint;
        this.changedFlags = changedFlags;
    }

    /**
     * Here onClick comes after tint, matching the argument order of IconLabelButton.
     */
    public IconAdapter(final String content, final ImageVector target, final long tint, final Function0 onClick, final int changedFlags) {
        this.kind = 1;
        this.content = content;
        this.target = target;
        this.tint = tint;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final int kind = this.kind;
        final Composer composer = (Composer) o;
        switch (kind) {
            case 0: {
                ((Integer) o2).getClass();
                ButtonRoundKt.ButtonRound((AssetRef) this.content, this.onClick, (Modifier) this.target, this.tint, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 0x1));
                return Unit.INSTANCE;
            }
            // Any kind other than 0 lands here. Only the second constructor produces such a kind,
            // so the casts to String and ImageVector match what it stored.
            default: {
                ((Integer) o2).intValue();
                DebugComponents.IconLabelButton((String) this.content, (ImageVector) this.target, this.tint, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 0x1));
                return Unit.INSTANCE;
            }
        }
    }
}
