/*
 * Stores an ImageVector and a changed mask so that one of two icon composables can be drawn again
 * from a Composer; kind 0 selects DroppingIcon and every other kind selects WigglingIcon.
 */
package app.ui.compose2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ImageVectorContent implements Function2 {
    public final int kind;
    public final ImageVector vector;
    public final int changedFlags;

    /**
     * kind is not validated: 0 gives the dropping icon, and any other value gives the wiggling
     * one.
     */
    public ImageVectorContent(ImageVector imageVector, int changedFlags, int kind) {
        this.kind = kind;
        vector = imageVector;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        switch (kind) {
            case 0: {
                Composer composer = (Composer) composerValue;
                ((Integer) changedValue).intValue();
                ImageVector vector = this.vector;
                // Sets bit 0 before updateChangedFlags, e.g. a stored mask of 2 becomes 3.
                int changedFlags = this.changedFlags | 1;
                OfflineArticleButtonKt.DroppingIcon(vector, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags));
                return Unit.INSTANCE;
            }
            // Any kind other than 0 lands here.
            default: {
                Composer composer = (Composer) composerValue;
                ((Integer) changedValue).intValue();
                ImageVector vector = this.vector;
                int changedFlags = this.changedFlags | 1;
                OfflineArticleButtonKt.WigglingIcon(vector, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags));
                return Unit.INSTANCE;
            }
        }
    }
}
