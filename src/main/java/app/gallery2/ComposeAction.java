/*
 * Holds a deferred call to one of two composables so that the Compose runtime can rerun it through
 * invoke(composer, flags). The first constructor sets kind 0 and stores the arguments for the
 * object presentation snack bar. The second sets kind 1 and stores those for a modal bottom sheet,
 * putting different types into the same generic fields. invoke casts each field back to the type
 * that its kind's constructor stored.
 */
package app.gallery2;

import androidx.compose.animation.core.Animatable;
import androidx.compose.material3.ModalBottomSheetProperties;
import androidx.compose.material3.ModalBottomSheet_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.bodies.query.ObjectType;

import kotlin.jvm.functions.Function0;

public final class ComposeAction implements kotlin.jvm.functions.Function2 {
    public final int kind;
    /**
     * This is a generic slot. Kind 0 stores a Modifier.Companion here and kind 1 stores
     * ModalBottomSheetProperties. Likewise, source holds an ObjectType or an Animatable, and label
     * holds a String or the sheet content lambda.
     */
    public final Object target;

    public final long token;

    public final Object source;
    public final Object label;

    public final Function0 onClick;
    /**
     * Holds the caller's Compose change mask from when this object was built.
     */
    public final int changedFlags;

    public ComposeAction(Modifier.Companion target, long token, ObjectType source, String label, Function0 onClick, int changedFlags) {
        this.kind = 0;
        this.target = target;
        this.token = token;
        this.source = source;
        this.label = label;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    /**
     * The argument order mirrors the sheet function's parameters, which lets invoke pass the
     * fields straight through.
     */
    public ComposeAction(Function0 function0, long token, ModalBottomSheetProperties modalBottomSheetProperties, Animatable animatable, kotlin.jvm.functions.Function2 sheetContent, int changedFlags) {
        this.kind = 1;
        this.onClick = function0;
        this.token = token;
        this.target = modalBottomSheetProperties;
        this.source = animatable;
        this.label = sheetContent;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) p1;
                ((Number) p2).intValue();
                // Sets the lowest bit of the saved mask, for example 4 | 1 = 5, and passes it
                // through updateChangedFlags before the snack bar is restarted.
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                String str = (String) this.label;
                Function0 function0 = this.onClick;
                UserProfileGalleryImagePreviewComposables.ObjectPresentationSnackBar((Modifier.Companion) this.target, this.token, (ObjectType) this.source, str, function0, composer, changed);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) p1;
                // Unlike kind 0, this branch passes the incoming int on unchanged, along with the
                // saved flags, and does not rebuild a mask.
                int intValue = ((Number) p2).intValue();
                kotlin.jvm.functions.Function2 sheetContent = (kotlin.jvm.functions.Function2) this.label;
                int flags = this.changedFlags;
                // Returns whatever the sheet function returns rather than always returning Unit.
                return ModalBottomSheet_androidKt.d(this.onClick, this.token, (ModalBottomSheetProperties) this.target, (Animatable) this.source, sheetContent, flags, composer, intValue);
            }
        }
    }
}
