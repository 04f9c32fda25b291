/*
 * Composable block whose kind picks one of six targets: the gallery detail screen, IconKt calls
 * for an ImageVector, an ImageBitmap or a Painter, a debug ActionRow, or a firmware warning
 * banner. The untyped icon, label and modifier fields hold different values per kind and are cast
 * back when the block is invoked. Kinds 1 to 3 forward the caller's changed value, while the
 * others derive flags from the stored ones.
 */
package app.gallery;

import android.content.Context;

import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ImageBitmap;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.graphics.vector.ImageVector;

import app.debug2.UniDebugDevicesViewKt;
import app.branelix.EnvisionFirmwareUpdateScreenKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class IconComposable implements Function2 {
    public final int kind;
    public final long sizeValue;
    public final Object icon;
    public final Object label;
    public final Object modifier;
    public final int changedFlags;
    public final int flags;

    /**
     * General constructor; callers must store values in the shapes the chosen kind casts to. For
     * example, kind 0 needs a List, a callback and a refresh callback, and the default kind needs
     * a Context, a Modifier and a String.
     */
    public IconComposable(long sizeValue, Object icon, Object label, Object modifier, int changedFlags, int flags, int kind) {
        this.kind = kind;
        this.sizeValue = sizeValue;
        this.icon = icon;
        this.label = label;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.flags = flags;
    }

    /**
     * Fixes kind at 4; the text is stored in modifier and the click handler in label, matching how
     * case 4 reads them back.
     */
    public IconComposable(ImageVector imageVector, String text, long sizeValue, Function0 onClick, int changedFlags, int flags) {
        this.kind = 4;
        this.icon = imageVector;
        this.modifier = text;
        this.sizeValue = sizeValue;
        this.label = onClick;
        this.changedFlags = changedFlags;
        this.flags = flags;
    }

    /**
     * Used for the IconKt kinds: icon holds the image, label the String and modifier a Modifier.
     */
    public IconComposable(Object icon, String label, Modifier modifier, long sizeValue, int changedFlags, int flags, int kind) {
        this.kind = kind;
        this.icon = icon;
        this.label = label;
        this.modifier = modifier;
        this.sizeValue = sizeValue;
        this.changedFlags = changedFlags;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        // A mismatch between kind and the stored values throws ClassCastException here, not at
        // construction.
        switch (this.kind) {
            case 0: {
                Composer $composer = (Composer) composerArg;
                int updatedChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // Kind 0 passes icon as the picture List, label as the first callback and modifier
                // as onRefresh, with the updated flags and the stored flags.
                Function0 onRefresh = (Function0) this.modifier;
                int flags = this.flags;
                GalleryDetailScreenKt.uniGalleryDetailScreen(this.sizeValue, (List) this.icon, (Function0) this.label, onRefresh, $composer, updatedChangedFlags, flags);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer $composer = (Composer) composerArg;
                // Kinds 1 to 3 forward changedArg unchanged and return whatever the IconKt call
                // returns instead of Unit.
                int $changed = ((Integer) changedArg).intValue();
                int changedFlags = this.changedFlags;
                int flags = this.flags;
                return IconKt.d((ImageVector) this.icon, (String) this.label, (Modifier) this.modifier, this.sizeValue, changedFlags, flags, $composer, $changed);
            }
            case 2: {
                Composer $composer = (Composer) composerArg;
                int $changed = ((Integer) changedArg).intValue();
                int changedFlags = this.changedFlags;
                int flags = this.flags;
                return IconKt.e((ImageBitmap) this.icon, (String) this.label, (Modifier) this.modifier, this.sizeValue, changedFlags, flags, $composer, $changed);
            }
            case 3: {
                Composer $composer = (Composer) composerArg;
                int $changed = ((Integer) changedArg).intValue();
                int changedFlags = this.changedFlags;
                int flags = this.flags;
                return IconKt.b((Painter) this.icon, (String) this.label, (Modifier) this.modifier, this.sizeValue, changedFlags, flags, $composer, $changed);
            }
            case 4: {
                Composer $composer = (Composer) composerArg;
                // Kind 4 and the default branch set bit 0 before updateChangedFlags, the same way
                // kind 0 does.
                int updatedChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                String text = (String) this.modifier;
                Function0 onClick = (Function0) this.label;
                int flags = this.flags;
                UniDebugDevicesViewKt.ActionRow((ImageVector) this.icon, text, this.sizeValue, onClick, $composer, updatedChangedFlags, flags);
                return Unit.INSTANCE;
            }
            // Every kind above 4 lands here, casting icon to Context and label to Modifier.
            default: {
                Composer $composer = (Composer) composerArg;
                int updatedChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                String text = (String) this.modifier;
                int flags = this.flags;
                EnvisionFirmwareUpdateScreenKt.envisionWarningBanner(this.sizeValue, (Context) this.icon, (Modifier) this.label, text, $composer, updatedChangedFlags, flags);
                return Unit.INSTANCE;
            }
        }
    }
}
