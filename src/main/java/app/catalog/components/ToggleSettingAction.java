/*
 * Click handler for the catalog options menu that rewrites the shared CatalogOptionsMenuState and
 * then notifies a callback. Variants 0 and 1 flip the primary or the secondary toggle and report
 * the new value, while any other variant switches the all-celestial selection on or off. In every
 * branch the state is written before the callback runs, so the callback sees the updated state.
 */
package app.catalog.components;

import androidx.compose.runtime.MutableState;

import kotlin.collections.SetsKt;
import collections.EmptySet;

import kotlin.Unit;

import app.astro.FilterType;

import kotlin.jvm.functions.Function0;

public final class ToggleSettingAction implements Function0 {
    /**
     * 0 flips primaryToggle, 1 flips secondaryToggle, and any other value toggles the
     * all-celestial filter.
     */
    public final int variant;
    public final CatalogOptionsMenuCallbacks callbacks;
    public final MutableState state;

    public ToggleSettingAction(CatalogOptionsMenuCallbacks callbacks, MutableState state, int variant) {
        this.variant = variant;
        this.callbacks = callbacks;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                MutableState mutableState = this.state;
                boolean z = !((CatalogOptionsMenuState) mutableState.getValue()).primaryToggle;
                // Worked example: with primaryToggle false, z is true, the new copy stores true
                // and the callback receives Boolean.TRUE.
                mutableState.setValue(CatalogOptionsMenuState.copy$default((CatalogOptionsMenuState) mutableState.getValue(), null, null, null, z, false, null, false, null, 4063));
                this.callbacks.onPrimaryToggle.invoke(Boolean.valueOf(z));
                return Unit.INSTANCE;
            }
            case 1: {
                MutableState mutableState = this.state;
                boolean z = !((CatalogOptionsMenuState) mutableState.getValue()).secondaryToggle;
                mutableState.setValue(CatalogOptionsMenuState.copy$default((CatalogOptionsMenuState) mutableState.getValue(), null, null, null, false, z, null, false, null, 4031));
                this.callbacks.onSecondaryToggle.invoke(Boolean.valueOf(z));
                return Unit.INSTANCE;
            }
            default: {
                MutableState mutableState = this.state;
                // When all-celestial is selected, the copy stores an empty filter set together
                // with false; otherwise it stores a set holding only FilterType.CELESTIAL together
                // with true. This callback takes no argument, unlike the two toggles.
                if (((CatalogOptionsMenuState) mutableState.getValue()).isAllCelestialSelected) {
                    mutableState.setValue(CatalogOptionsMenuState.copy$default((CatalogOptionsMenuState) mutableState.getValue(), null, null, null, false, false, EmptySet.INSTANCE, false, null, 3711));
                } else {
                    mutableState.setValue(CatalogOptionsMenuState.copy$default((CatalogOptionsMenuState) mutableState.getValue(), null, null, null, false, false, SetsKt.setOf(FilterType.CELESTIAL), true, null, 3711));
                }
                this.callbacks.onAllCelestialToggle.invoke();
                return Unit.INSTANCE;
            }
        }
    }
}
