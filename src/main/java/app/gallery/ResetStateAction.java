/*
 * Callback that clears a shared MutableState to null and then asks GalleryDataStore to reload
 * pictures.
 */
package app.gallery;

import androidx.compose.runtime.MutableState;

import app.database.GalleryDataStore;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetStateAction implements Function0 {
    public final int kind;
    public final GalleryDataStore viewModel;
    public final MutableState state;

    public ResetStateAction(GalleryDataStore viewModel, MutableState state, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Both kinds do the same two steps in this order, so the state is cleared before
        // refreshPictures runs; GalleryContent builds this action with kind 1 as its refresh
        // callback.
        switch (this.kind) {
            case 0:
                this.state.setValue(null);
                this.viewModel.refreshPictures();
                return Unit.INSTANCE;
            default:
                this.state.setValue(null);
                this.viewModel.refreshPictures();
                return Unit.INSTANCE;
        }
    }
}
