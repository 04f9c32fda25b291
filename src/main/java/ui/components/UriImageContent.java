/*
 * Holds the modifier, image Uri, placeholder resource, size, border width and flag words of an
 * AvatarPictureKt.AvatarPicture call. It repeats that call with the supplied Composer on each
 * invoke.
 */
package ui.components;

import android.net.Uri;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class UriImageContent implements Function2 {

    /**
     * Its type restricts it to the empty Modifier.Companion object.
     */
    public final Modifier.Companion modifier;
    public final Uri uri;
    /**
     * Nullable boxed resource id, forwarded without any check.
     */
    public final Integer placeholderRes;
    public final float size;
    public final float borderWidth;
    public final int changed;
    public final int defaults;

    public UriImageContent(Modifier.Companion modifier, Uri uri, Integer placeholderRes, float size, float borderWidth, int changed, int defaults) {
        this.modifier = modifier;
        this.uri = uri;
        this.placeholderRes = placeholderRes;
        this.size = size;
        this.borderWidth = borderWidth;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Bit 0 is set on the stored changed word so the avatar composes again. The flags handed
        // to invoke are only type-checked.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        AvatarPictureKt.AvatarPicture(
                this.modifier,
                this.uri,
                this.placeholderRes,
                this.size,
                this.borderWidth,
                composer,
                updateChangedFlags,
                this.defaults);
        return Unit.INSTANCE;
    }
}
