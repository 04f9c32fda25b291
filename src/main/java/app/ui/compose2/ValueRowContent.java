/*
 * A restart lambda that calls TourAudioMenuComponents.muteButton again with the padding, enabled
 * flag and label it captured, so that composable can recompose from these stored arguments.
 */
package app.ui.compose2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class ValueRowContent implements Function2 {
    public final float paddingStart;
    public final float paddingEnd;
    public final boolean enabled;
    public final String label;
    public final int changedBits;
    public final int changedBitsExtra;

    public ValueRowContent(float paddingStart, float paddingEnd, boolean enabled, String label, int changedBits, int changedBitsExtra) {
        this.paddingStart = paddingStart;
        this.paddingEnd = paddingEnd;
        this.enabled = enabled;
        this.label = label;
        this.changedBits = changedBits;
        this.changedBitsExtra = changedBitsExtra;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // Sets the lowest bit on the stored flags before passing them through updateChangedFlags.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
        // changedBitsExtra is passed exactly as stored, without updateChangedFlags.
        TourAudioMenuComponents.muteButton(this.paddingStart, this.paddingEnd, this.enabled, this.label, composer, changedFlags, this.changedBitsExtra);
        return Unit.INSTANCE;
    }
}
