/*
 * Captures a media model, a label, changed flags and a variant, and when invoked as a Compose
 * restart function draws either an image or a video player for that media. Variants 0 and 1 go to
 * WhatsNewImageView.ImageContent, while variant 2 and every other value go to
 * WhatsNewVideoComponents.WhatsNewVideoPlayer. Each route passes the same model and label and
 * returns Unit.INSTANCE.
 */
package app.ui.compose2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function2;
import app.uni.models.WhatsNewMedia;
import kotlin.Unit;

public final class ComposableRouter implements Function2 {
    public final int flags;
    public final int variant;
    public final WhatsNewMedia model;

    public final String label;

    @Override
    public final Object invoke(Object obj, Object changed) {
        int variant = this.variant;
        // The first argument must be a Composer; the second is cast and unboxed on the next line
        // only as a check, which throws on null or a non-Integer, and its value is dropped.
        Composer composer = (Composer) obj;
        ((Integer) changed).intValue();
        switch (variant) {
            case 0: {
                // The stored flags get their lowest bit set before updateChangedFlags; for
                // example, 4 becomes 5.
                int firstStartGroup = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                WhatsNewImageView.ImageContent(model, label, composer, firstStartGroup);
                return Unit.INSTANCE;
            }

            case 1: {
                int firstStartGroup = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                WhatsNewImageView.ImageContent(model, label, composer, firstStartGroup);
                return Unit.INSTANCE;
            }

            case 2: {
                int firstStartGroup = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                WhatsNewVideoComponents.WhatsNewVideoPlayer(model, label, composer, firstStartGroup);
                return Unit.INSTANCE;
            }

            default: {
                int firstStartGroup = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                WhatsNewVideoComponents.WhatsNewVideoPlayer(model, label, composer, firstStartGroup);
                return Unit.INSTANCE;
            }
        }
    }

    public ComposableRouter(WhatsNewMedia whatsNewMedia, String label, int flags, int variant) {
        this.variant = variant;
        this.model = whatsNewMedia;
        this.label = label;
        this.flags = flags;
    }
}
