/*
 * Content block for the gallery screen. On each composition it reads the picture list from the UI
 * state and builds or reuses two callbacks tied to the shared selection state. It then passes the
 * size value, the list and both callbacks to GalleryDetailScreenKt.uniGalleryDetailScreen. The
 * refresh callback clears the selection before asking the GalleryDataStore to reload.
 */
package app.gallery;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.database.GalleryDataStore;
import app.ui.compose2.StateResetAction;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class GalleryContent implements Function2 {
    public final long sizeValue;
    public final GalleryDataStore viewModel;
    public final State uiState;
    public final MutableState selection;

    public GalleryContent(long sizeValue, GalleryDataStore viewModel, State uiState, MutableState selection) {
        this.sizeValue = sizeValue;
        this.viewModel = viewModel;
        this.uiState = uiState;
        this.selection = selection;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer $composer = (Composer) composerArg;
        int changed = ((Integer) changedArg).intValue();
        // When the low two bits of changed equal 2 and the composer allows it, the body is skipped
        // and skipToGroupEnd keeps the earlier output.
        if ($composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1274694167, changed, -1, "com.fentavel.valrevik.v5.uniModules.uniGallery.ui.screens.UniGalleryScreen.<anonymous>.<anonymous> (UniGalleryScreen.kt:436)");
            }
            List pictures = (List) this.uiState.getValue();
            Object rememberedValue = $composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            MutableState mutableState = this.selection;
            // The clear callback is built only while its slot is empty, so every later composition
            // reuses the first instance.
            if (rememberedValue == companion.getEmpty()) {
                rememberedValue = new StateResetAction(20, mutableState);
                $composer.updateRememberedValue(rememberedValue);
            }
            Function0 onClearSelection = (Function0) rememberedValue;
            GalleryDataStore galleryDataStore = this.viewModel;
            boolean changedInstance = $composer.changedInstance(galleryDataStore);
            // Each rememberedValue call reads the next slot, so these two remember steps must keep
            // their order.
            Object rememberedRefresh = $composer.rememberedValue();
            // The refresh callback is rebuilt whenever a different GalleryDataStore instance
            // arrives, so it never keeps calling an old one. Kind 1 of ResetStateAction clears the
            // selection and then refreshes.
            if (changedInstance || rememberedRefresh == companion.getEmpty()) {
                rememberedRefresh = new ResetStateAction(galleryDataStore, mutableState, 1);
                $composer.updateRememberedValue(rememberedRefresh);
            }
            Function0 onRefresh = (Function0) rememberedRefresh;
            GalleryDetailScreenKt.uniGalleryDetailScreen(this.sizeValue, pictures, onClearSelection, onRefresh, $composer, 384, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
